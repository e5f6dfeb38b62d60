/*
 * A single shared manager keeps the program list, the current program and channel info for the
 * app's media player. It connects a skin view, the JSBCMediaPlayer singleton and Android services.
 * UI and player events arrive as JSON through onJSBCPlayerEvent, because the constructor registers
 * the instance with MediaEventBus, and are dispatched to skin or player calls. Choosing a program
 * always goes through initSkinViewProgram, which sets playIndex and currentProgram, loads the
 * program, pushes labels through DefinitionMsgUtil and notifies the background service. playerType
 * switches between PlayerService notifications (1) and floating-window teardown (2), and stop
 * resets it to 1.
 */
package com.android.jsbcplayer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;

import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.utils.JsonUtils;
import com.android.jsbcmasterapp.utils.ToastUtils;
import com.android.jsbcplayer.beans.PlayerBean;
import com.android.jsbcplayer.customviews.JSBCBaseSkinView;
import com.android.jsbcplayer.customviews.JSBCPlayerSkinView;
import com.android.jsbcplayer.mediaplayer.DefinitionMsgUtil;
import com.android.jsbcplayer.mediaplayer.JSBCMediaPlayer;
import com.android.jsbcplayer.mediaplayer.JSBCSubscribe;
import com.android.jsbcplayer.mediaplayer.MediaEventBus;
import com.android.jsbcplayer.service.PlayerService;
import com.android.jsbcplayer.utils.PlayerSettingUtil;
import com.android.jsbcplayer.utils.SmallestViewKeys;
import com.android.jsbcplayer.utils.manager.ScreenBrightnessUtil;
import com.android.jsbcplayer.utils.manager.SmallestUnitInteractiveManager;
import com.android.jsbcplayer.widget.FloatingWindowService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import org.json.JSONObject;

public class JSBCMediaPlayerManager {
    /**
     * Set on the first getInstance call and kept afterwards.
     */
    private static JSBCMediaPlayerManager mediaPlayerManager;
    private JSBCBaseSkinView playerSkinView;
    private Context mContext;
    private ViewGroup halfScreenParent;
    /**
     * Final list whose contents are replaced in place, so the list returned by getPrograms
     * reflects later setPrograms, setProgram and release calls.
     */
    private final List<PlayerBean> programs = new ArrayList<>();
    /**
     * Passed to each skin that getPlayerSkinView creates, and to loadPlayerToScreen when the small
     * window closes; initContext resets it to false.
     */
    private boolean fullScreen = false;
    private boolean portrait = true;
    public boolean forcedHorizontal = false;
    /**
     * Set by initSkinViewProgram; playRandom compares against it so that a list of two or more
     * programs never repeats the current one.
     */
    private int playIndex;
    /**
     * Seek step for fastBackForward, in the same units as the player's getCurrentPosition and
     * getDuration.
     */
    private int fastForwardStep = 15;
    /**
     * True while a singleStart event has paused playback that was running, so that a later author
     * -1 event resumes it.
     */
    private boolean singleStartState = false;
    private PlayerBroadcastReceiver playerBroadcastReceiver;
    /**
     * 1 means PlayerService gets play-state intents and stop stops that service; 2 means
     * releaseVideoView tears the player down and cancels the floating window.
     */
    private int playerType = 1;
    private String chanelId;
    private String chanelLogo;
    private String chanelName;
    /**
     * 0 selects list play in setChanelInfo, and any other value makes isNeedInitPlayer return
     * true.
     */
    private int playType;
    private int chanelType;
    private long queryListId;

    public int statePlay = 0;
    private PlayerBean currentProgram;
    final Random random = new Random();

    /**
     * Cleared by stop and by setChanelInfo when queryListId is positive.
     */
    private boolean isLiveBack;
    /**
     * Set once a program has been loaded and cleared by release.
     */
    private boolean isInit = false;

    /**
     * Registration comes first so that events raised during initialization already reach this
     * instance; mContext is still null here, so the application context and the default playerType
     * 1 are applied.
     */
    private JSBCMediaPlayerManager() {
        MediaEventBus.register(this);
        if (mContext == null)
            this.initContext(MyApplication.instance, playerType);
    }

    /**
     * The whole check runs under the class lock, so two threads making the first call cannot build
     * two instances.
     */
    public static JSBCMediaPlayerManager getInstance() {
        synchronized (JSBCMediaPlayerManager.class) {
            if (mediaPlayerManager == null) {
                synchronized (JSBCMediaPlayerManager.class) {
                    if (mediaPlayerManager == null) {
                        mediaPlayerManager = new JSBCMediaPlayerManager();
                    }
                }
            }
            return mediaPlayerManager;
        }
    }

    //初始化参数
    public void initContext(Context context, int playerType) {
        // mContext is assigned before getPlayerSkinView, because a skin created by that call is
        // built with mContext.
        this.playerType = playerType;
        this.mContext = context;
        this.fullScreen = false;
        // When no skin exists yet, this call creates the default skin and the default player.
        getPlayerSkinView().setContext(mContext);
        getPlayerSkinView().initContext();
        SmallestViewKeys.initUnitContext(context);
        JSBCMediaPlayer.initJSBCMediaPlayer(mContext);
        ScreenBrightnessUtil.getInstance().initContext(mContext);
    }

    /** The page the player was last set up for (initContext), or the application. */
    public Context getContext() {
        return mContext;
    }

    public List<PlayerBean> getPrograms() {
        return programs;
    }

    public boolean isNeedInitPlayer() {
        return null == programs || programs.isEmpty() || playType != 0;
    }

    public PlayerBean getCurrentProgram() {
        return currentProgram;
    }

    /**
     * releaseVideoView runs first, so a floating-window player is torn down before the new channel
     * replaces the fields. A change of playType also resets the playback speed to 1.0.
     */
    public void setChanelInfo(String chanelId, String chanelLogo, String chanelName, int playType, int chanelType, long queryListId) {
        releaseVideoView();
        if (this.playType != playType) {
            JSBCMediaPlayer.getInstance().setPlaySpeed(1.0f);
            DefinitionMsgUtil.onPlayerTimer(-2L);
        }
        this.chanelId = chanelId;
        this.chanelLogo = chanelLogo;
        this.chanelName = chanelName;
        this.playType = playType;
        this.chanelType = chanelType;
        this.queryListId = queryListId;
        // Any positive queryListId turns live-back off.
        if (queryListId > 0)
            getInstance().setLiveBack(false);
        if (playType == 0)
            getPlayerSkinView().setPlayType(PlayerSettingUtil.PLAY_LIST);
    }

    /**
     * Acts only in floating mode. release stops playback and resets playerType to 1, then the
     * CANCEL extra tells FloatingWindowService to close. mContext survives release, so
     * startService still has a context.
     */
    public void releaseVideoView() {
        if (playerType == 2) {
            getInstance().release();
            Intent intent = new Intent(mContext, FloatingWindowService.class);
            intent.putExtra(FloatingWindowService.CANCEL, "");
            mContext.startService(intent);
        }
    }

    public String getChanelLogo() {
        return chanelLogo;
    }

    public String getChanelName() {
        return chanelName;
    }

    public String getChanelId() {
        return chanelId;
    }

    public void setPlayType(int playType) {
        this.playType = playType;
    }
    public int getPlayType() {
        return this.playType;
    }

    public int getChanelType() {
        return chanelType;
    }

    public long getQueryListId() {
        return queryListId;
    }

    public void setLiveBack(boolean liveBack) {
        this.isLiveBack = liveBack;
    }

    public boolean isLiveBack() {
        return isLiveBack;
    }

    public int getPlayIndex() {
        return playIndex;
    }

    public int getPlayerType() {
        return playerType;
    }

    public void setPlayIndex(int index) {
        this.playIndex = index;
    }

    /**
     * Replaces the list and selects index 0. With an empty list nothing is loaded, but
     * onPlayerProgramChanged still fires and the labels are cleared.
     */
    public void setPrograms(List<PlayerBean> programs) {
        this.programs.clear();
        this.programs.addAll(programs);
        this.initSkinViewProgram(0);
        setProgramsValue();
    }

    /**
     * Replaces the contents only: currentProgram, playIndex and the labels stay as they were, and
     * nothing is reloaded.
     */
    public void updatePrograms(List<PlayerBean> programs) {
        this.programs.clear();
        this.programs.addAll(programs);
    }

    /**
     * Appends without reloading or updating the next-program button.
     */
    public void addPrograms(List<PlayerBean> programs) {
        this.programs.addAll(programs);
    }

    /**
     * An index past the end falls back to 0, for example index 5 on three programs plays the first
     * one. A null or empty list stops the player and shows a long centered toast instead.
     */
    public void setPrograms(List<PlayerBean> programs, int index) {
        if (null != programs && !programs.isEmpty()) {
            this.programs.clear();
            this.programs.addAll(programs);
            this.initSkinViewProgram((index >= programs.size()) ? 0 : index);
            setProgramsValue();
        } else {
            JSBCMediaPlayer.getInstance().stop();
            ToastUtils.showLong(mContext, "当前节目无直播", Gravity.CENTER);
        }
    }

    /**
     * The program label gets text whenever the list is not empty, and the next button is visible
     * only with two or more programs.
     */
    private void setProgramsValue() {
        if (programs.isEmpty())
            DefinitionMsgUtil.onPlayerTextValue(SmallestViewKeys.PROGRAM, "");
        else
            DefinitionMsgUtil.onPlayerTextValue(SmallestViewKeys.PROGRAM, "选集");
        DefinitionMsgUtil.onPlayerUnitVisible(SmallestViewKeys.NEXT_PROGRAM, programs.size() > 1);
    }

    /**
     * Only floating mode pushes the next-button visibility, which is always hidden here because
     * the list holds exactly one program.
     */
    public void setProgram(PlayerBean playerBean) {
        this.programs.clear();
        this.programs.add(playerBean);
        this.initSkinViewProgram(0);
        if (playerType == 2)
            DefinitionMsgUtil.onPlayerUnitVisible(SmallestViewKeys.NEXT_PROGRAM, programs.size() > 1);
    }

    public void reverseProgramList() {
        Collections.reverse(programs);
    }

    public void setProgramIndex(int index) {
        this.initSkinViewProgram(index);
    }

    /**
     * Checks the field rather than the getter, so when no skin exists the URL goes straight to the
     * player and no skin is created. updatePlayerService(1) sends the new program to PlayerService
     * in background mode.
     */
    private void initSkinViewProgram(int index) {
        if (!programs.isEmpty()) {
            playIndex = index;
            currentProgram = programs.get(index);
            if (null != playerSkinView) {
                getPlayerSkinView().setProgram(programs.get(index));
            } else
                JSBCMediaPlayer.getInstance().setVideoPath(programs.get(index).getPlayUrl());
            this.setProgramDefinition();
            this.updatePlayerService(1);
            isInit = true;
        }
        DefinitionMsgUtil.onPlayerProgramChanged();
    }

    /**
     * Requires currentProgram to be set; the definition label shows the first definition's title,
     * or is cleared when there are none.
     */
    private void setProgramDefinition() {
        DefinitionMsgUtil.onPlayerTextValue(SmallestViewKeys.TITLE, currentProgram.getTitle());
        if (null == currentProgram.getDefinitionList() || currentProgram.getDefinitionList().isEmpty()) {
            DefinitionMsgUtil.onPlayerTextValue(SmallestViewKeys.DEFINITION, "");
        } else
            DefinitionMsgUtil.onPlayerTextValue(SmallestViewKeys.DEFINITION, currentProgram.getDefinitionList().get(0).getTitle());
    }

    /**
     * Switches the stream to the chosen definition's URL and restarts playback; the index is used
     * as given.
     */
    public void setProgramDefinitionIndex(int index) {
        if (currentProgram == null)
            return;
        if (null == currentProgram.getDefinitionList() || currentProgram.getDefinitionList().isEmpty())
            return;
        JSBCMediaPlayer.getInstance().setVideoPath(currentProgram.getDefinitionList().get(index).getPlayUrl());
        DefinitionMsgUtil.onPlayerTextValue(SmallestViewKeys.DEFINITION, currentProgram.getDefinitionList().get(index).getTitle());
        this.start();
    }

    /**
     * The old skin is detached and released before it is replaced, and the new one is attached to
     * the stored half-screen parent if one is set. Passing null makes the next getPlayerSkinView
     * build a default skin.
     */
    public void setPlayerSkinView(JSBCBaseSkinView skinView) {
        if (null != this.playerSkinView) {
            playerSkinView.removeSkinFormParent();
            playerSkinView.release();
            playerSkinView = null;
        }
        this.playerSkinView = skinView;
        if (null != this.playerSkinView && null != halfScreenParent) {
            this.playerSkinView.setViewParent(halfScreenParent);
        }
    }

    /**
     * Lazily builds the default skin with the current screen state and creates the default player
     * alongside it.
     */
    public JSBCBaseSkinView getPlayerSkinView() {
        if (null == this.playerSkinView) {
            this.playerSkinView = new JSBCPlayerSkinView(mContext).initSkinView("");
            playerSkinView.setScreenState(fullScreen, portrait);
            JSBCMediaPlayer.getInstance().createDefaultPlayer();
        }
        return playerSkinView;
    }

    public void setPlayLoop(boolean islooping) {
        JSBCMediaPlayer.getInstance().setLoop(islooping);
    }

    /**
     * The event's toString must be JSON with a type field; getString throws when type is missing,
     * and the catch below logs and drops the event. Unknown types are ignored.
     */
    @JSBCSubscribe
    public void onJSBCPlayerEvent(Object jsonObject) {
        try {
            JSONObject jsb = new JSONObject(jsonObject.toString());
            String actionType = jsb.getString("type");
            if ("action".equals(actionType)) {
                String key = jsb.getString("key");
                this.nextStepByAction(key);
            } else if ("unitView".equals(actionType)) {
                String key = jsb.optString("key");
                boolean value = jsb.optBoolean("value");
                // Only a true value acts: tvProject ends the projection, and every other key
                // clears the unit views.
                if (value) {
                    if ("tvProject".equals(key)) {
                        getPlayerSkinView().finishTVProject();
                    } else
                        getPlayerSkinView().clearUnitView();
                }
            } else if ("timer".equals(actionType)) {
                // State 0 starts the timer service with the given duration and timeIndex, which
                // defaults to 0. State 1 pauses and then leaves small-window and full-screen
                // modes.
                int timeState = jsb.optInt("state");
                if (timeState == 0) {
                    long updateTime = jsb.optLong("duration");
                    int timeIndex = JsonUtils.validIntIsNull(jsb, "timeIndex", 0);
                    getPlayerSkinView().startTimerPlayService(updateTime, timeIndex);
                } else if (timeState == 1) {
                    this.pause();
                    if (!getPlayerSkinView().isTvProject()) {
                        boolean timeFinish = jsb.optBoolean("finish");
                        boolean success = jsb.optBoolean("success");
                        if (timeFinish && success) {
                            this.pause();
                        }
                    }
                    if (getPlayerSkinView().isSmallPlay) {
                        getPlayerSkinView().setFloatSmall(false);
                    }
                    if (getPlayerSkinView().getFullScreen()) {
                        getPlayerSkinView().onBackPress();
                    }
                }
            } else if ("state".equals(actionType)) {
                // Value -1 reports an error, 1 reports completion and 0 fixes the video size.
                int status = jsb.optInt("value");
                if (status == -1) {
                    getPlayerSkinView().onPlayerError();
                } else if (status == 1) {
                    getPlayerSkinView().onPlayerComplete();
                } else if (status == 0) {
                    getPlayerSkinView().setVideoSizeFixType();
                }
            } else if ("seek".equals(actionType)) {
                int seekTo = jsb.optInt("seekTo");
                //TV投屏时不执行跳转
                if (!getPlayerSkinView().isTvProject()) {
                    // Seeking resumes playback, even from a pause.
                    JSBCMediaPlayer.getInstance().seekTo(seekTo);
                    start();
                }
            } else if ("singleStart".equals(actionType)) {
                int author = jsb.optInt("author");
                setSinglePlayerChange(author);
            }
        } catch (Exception e) {
            Log.d("JSBCMediaPlayerManager", e.getMessage());
        }
    }

    /**
     * Clears the toggle-pause mark. In background mode currentProgram must be set, because
     * updatePlayerService(1) reads its fields.
     */
    public void start() {
        statePlay = 0;
        JSBCMediaPlayer.getInstance().start();
        updatePlayerService(1);
    }

    /**
     * State 2 is sent to the service without program data.
     */
    public void pause() {
        JSBCMediaPlayer.getInstance().pause();
        updatePlayerService(2);
    }

    public void stop() {
        JSBCMediaPlayer.getInstance().stop();
        isLiveBack = false;
        // The service is stopped before playerType is reset, because the reset would otherwise
        // skip it.
        if (1 == playerType) {            //后台播放
            mContext.stopService(new Intent(mContext, PlayerService.class));
        }
        playerType = 1;
    }

    /**
     * Only background mode sends intents. State 1 carries the program and its display fields,
     * while other states carry just the action value. Each update goes out as a new startService
     * intent.
     */
    public void updatePlayerService(int playState) {
        if (1 == playerType) {    //后台播放
            Intent service = new Intent(mContext, PlayerService.class).putExtra("action", playState);
            if (1 == playState)
                service.putExtra("data", currentProgram).putExtra("chanelLogo", currentProgram.getCoverImage())
                        .putExtra("chanelName", currentProgram.getTitle()).putExtra("chanelText", currentProgram.getSummary())
                        .putExtra("playType", playType);
            mContext.startService(service);
        }
    }

    public void setPlaySpeed(float speed) {
        JSBCMediaPlayer.getInstance().setPlaySpeed(speed);
    }

    /**
     * The parent is stored so that a skin set later through setPlayerSkinView is attached to it as
     * well.
     */
    public void setViewParent(ViewGroup group) {
        this.halfScreenParent = group;
        this.getPlayerSkinView().setViewParent(group);
    }

    public void setForcedHorizontal(boolean forcedHorizontal) {
        this.forcedHorizontal = forcedHorizontal;
    }

    /**
     * statePlay is 1 while this toggle's pause holds: any start sets it back to 0. During a TV
     * projection the projection view pauses and resumes the TV, and the phone's player stays
     * paused.
     */
    public void playOrPause() {
        if (getPlayerSkinView().isTvProject()) {
            return;
        }
        if (JSBCMediaPlayer.getInstance().isPlaying()) {
            statePlay = 1;
            this.pause();
        } else {
            statePlay = 0;
            this.start();
        }
    }

    private Intent floatService;

    //小窗播放
    public void playSmallScreen() {
        // mContext must be an Activity here, because of the cast; initContext must have been given
        // one.
        floatService = new Intent((Activity) mContext, FloatingWindowService.class);
        ((Activity) mContext).startService(floatService);
    }

    /**
     * A null group is ignored; otherwise the skin moves into the group, fills it and enters small
     * mode.
     */
    public void setFloatSmallParent(ViewGroup group) {
        if (null == group)
            return;
        getPlayerSkinView().removeSkinFormParent();
        group.addView(getPlayerSkinView(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        getPlayerSkinView().setFloatSmall(true);
    }

    //视频音频模式切换
    public void changeVideoOrAudio() {
        getPlayerSkinView().changeVideoType();
    }

    //关闭小窗播放
    public void onSmallCancel(boolean isStop) {
        // Small mode is left before the skin is moved back, and the skin returns to full or half
        // screen according to fullScreen.
        getPlayerSkinView().setFloatSmall(false);
        getPlayerSkinView().removeSkinFormParent();
        getPlayerSkinView().loadPlayerToScreen(fullScreen);
        if (isStop) {
            this.stop();
        }
    }

    public void onBackPress() {
        getPlayerSkinView().onBackPress();
    }


    /**
     * A click in random mode picks a random program. Otherwise the next index wraps around: with
     * three programs, index 2 goes to 0 and index 0 goes to 1. When currentProgram is not in the
     * list, indexOf gives -1 and playback moves to index 0. This method does not call start.
     */
    public void playNextProgram(boolean isClick) {
        if (getPlayerSkinView().getPlayType() == PlayerSettingUtil.LOOP_MODE_RANDOM && isClick) {
            playRandom();
            return;
        }
        int nextIndex = programs.indexOf(currentProgram);
        if (nextIndex >= programs.size() - 1) {
            nextIndex = 0;
        } else
            nextIndex++;
        this.setProgramIndex(nextIndex);
        DefinitionMsgUtil.onPlayerPlayNext();
    }

    /**
     * Redraws recursively until the pick differs from playIndex when there are two or more
     * programs; a single program is simply replayed.
     */
    public void playRandom() {
        if (null != programs && programs.size() > 0) {
            int nextIndex = random.nextInt(programs.size());
            if (programs.size() > 1 && nextIndex == getPlayIndex()) {
                playRandom();
                return;
            } else {
                this.setProgramIndex(nextIndex);
                this.start();
            }
        }
    }

    /**
     * A click in random mode picks a random program. Otherwise index 0 wraps to the last one, so
     * with three programs 0 goes to 2 and 2 goes to 1, and playback then starts.
     */
    public void playLastProgram(boolean isClick) {
        if (getPlayerSkinView().getPlayType() == PlayerSettingUtil.LOOP_MODE_RANDOM && isClick) {
            playRandom();
            return;
        }
        int lastIndex = programs.indexOf(currentProgram);
        if (lastIndex == 0)
            lastIndex = programs.size() - 1;
        else
            lastIndex--;
        this.setProgramIndex(lastIndex);
        this.start();
        DefinitionMsgUtil.onPlayerPlayPrevious();
    }

    //快进快退
    public void fastBackForward(boolean fastBackForward) {
        int currentPosition = JSBCMediaPlayer.getInstance().getCurrentPosition();
        if (fastBackForward) {
            if (currentPosition < fastForwardStep)
                JSBCMediaPlayer.getInstance().seekTo(0);
            else
                JSBCMediaPlayer.getInstance().seekTo(currentPosition - fastForwardStep);
        } else {
            int duration = JSBCMediaPlayer.getInstance().getDuration();
            if ((currentPosition + fastForwardStep) < duration)
                JSBCMediaPlayer.getInstance().seekTo(currentPosition + fastForwardStep);
            else
                JSBCMediaPlayer.getInstance().seekTo(duration);
        }
    }

    //注册屏幕旋转及网络状态监听广播
    public void registerPlayerReceiver() {
        // Each call registers a new receiver for orientation and network changes, in place of the
        // one an earlier call registered. The application context holds it, so no screen leaks.
        unregisterPlayerReceiver();
        playerBroadcastReceiver = new PlayerBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        // Listens for the app's orientation broadcast plus connectivity and Wi-Fi state changes.
        intentFilter.addAction("com.android.jsbcmasterapp.orientationevent_action");
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);

        mContext.getApplicationContext().registerReceiver(playerBroadcastReceiver, intentFilter);
    }

    private void unregisterPlayerReceiver() {
        // The field is cleared afterwards, so a second call does nothing.
        if (playerBroadcastReceiver != null) {
            mContext.getApplicationContext().unregisterReceiver(playerBroadcastReceiver);
            playerBroadcastReceiver = null;
        }
    }

    public void onSensorChanged(int angle) {
        getPlayerSkinView().onSensorChanged(angle);
    }

    //打开TV投屏
    public void openTvProject() {
        getPlayerSkinView().openTvProject();
    }

    public void openMore() {
        getPlayerSkinView().openMore();
    }

    public void changeScreenState() {
        getPlayerSkinView().changeScreenState();
    }

    //打开定时播放
    public void openTimePlay() {
        getPlayerSkinView().openTimePlay();
    }

    public void onLockChange() {
        getPlayerSkinView().onLockChange();
    }

    //选集
    public void openProgramList() {
        getPlayerSkinView().openProgramList();
    }

    //多码率
    public void openDefinition() {
        getPlayerSkinView().openDefinition();
    }

    //播放倍速
    public void openPlaySeed() {
        getPlayerSkinView().openPlaySeed();
    }

    /**
     * Maps each SmallestViewKeys constant to its action and ignores unknown keys. Next-program
     * counts as a click, so random mode applies, and it needs at least two programs.
     */
    private void nextStepByAction(String key) {
        if (key.equals(SmallestViewKeys.FULL_SCREEN)) {  //全屏
            this.changeScreenState();
        } else if (key.equals(SmallestViewKeys.BACK)) {  //返回
            this.onBackPress();
        } else if (key.equals(SmallestViewKeys.MORE)) {  //更多
            this.openMore();
        } else if (key.equals(SmallestViewKeys.PLAY_OR_PAUSE)) {  //播放或暂停
            this.playOrPause();
        } else if (key.equals(SmallestViewKeys.PLAY_SMALL)) {  //小窗播放
            this.playSmallScreen();
        } else if (key.equals(SmallestViewKeys.VIDEO_OR_AUDIO)) {  //切换播放模式
            this.changeVideoOrAudio();
        } else if (key.equals(SmallestViewKeys.TV_PROJECT)) {  //TV投屏
            this.openTvProject();
        } else if (key.equals(SmallestViewKeys.TIMER)) {  //定时
            this.openTimePlay();
        } else if (key.equals(SmallestViewKeys.LOCK)) {  //锁屏
            this.onLockChange();
        } else if (key.equals(SmallestViewKeys.PROGRAM)) {  //选集
            this.openProgramList();
        } else if (key.equals(SmallestViewKeys.DEFINITION)) {  //多码率
            this.openDefinition();
        } else if (key.equals(SmallestViewKeys.SPEED)) {  //倍速
            this.openPlaySeed();
        } else if (key.equals(SmallestViewKeys.NEXT_PROGRAM)) {  //下一集
            if (programs.size() > 1)
                this.playNextProgram(true);
        }
    }
    /**
     * stop runs first, while playerType still decides whether the background service is stopped.
     * The field is checked instead of the getter so that no skin is created just to detach it.
     * A skin still in the small window leaves small mode first, as the window's own close does.
     * A registered player receiver is unregistered.
     * mContext is kept, so a later getPlayerSkinView can build a new skin.
     */
    public void  release() {
        try {
            this.stop();
            unregisterPlayerReceiver();
            if (null != playerSkinView) {
                if (playerSkinView.isSmallPlay)
                    playerSkinView.setFloatSmall(false);
                this.getPlayerSkinView().removeSkinFormParent();
            }
            // Clearing the parent keeps a later skin from attaching to a view of the released
            // page; clearing programs makes isNeedInitPlayer return true.
            halfScreenParent = null;
            playerSkinView = null;
            playerSkinView = null;
            isInit = false;
            programs.clear();
            new SmallestUnitInteractiveManager().destroy();
        } catch (Exception e) {
            Log.d(getClass().getSimpleName(), e.getMessage());
        }
    }

    public void setFastForwardStep(int step) {
        this.fastForwardStep = step;
    }

    /**
     * Any author other than -1 pauses running playback once and records that it did. Author -1
     * resumes only when such a pause is recorded. Example: while playing, author 3 pauses and sets
     * the state, author 5 is then ignored, and author -1 starts playback and clears the state. If
     * nothing was playing, none of these events has any effect.
     */
    private void setSinglePlayerChange(int author) {
        if (author == -1) {
            if (singleStartState) {
                this.start();
                singleStartState = false;
            }
        } else {
            if (!singleStartState) {
                singleStartState = JSBCMediaPlayer.getInstance().isPlaying();
                if (singleStartState) {
                    this.pause();
                }
            }
        }
    }

    public boolean isInit() {
        return isInit;
    }

}
