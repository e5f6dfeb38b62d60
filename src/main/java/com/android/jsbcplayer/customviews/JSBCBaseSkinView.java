/*
 * Abstract player skin that inflates a subclass-named layout into itself, listens on MediaEventBus
 * between construction and release, and moves itself between the half-screen parent given to
 * setViewParent and the activity's content view for full screen. changeScreenState toggles full
 * screen on demand, and onSensorChanged follows device rotation when autoRotation allows. Both
 * detach the view, request an orientation and finish through mHandler 50 ms later. The fields
 * fullScreen, portrait and beforeScreenChangeIsPlaying carry state across those steps, and
 * subclasses supply the layout, the controls and the video sizing.
 */
package com.android.jsbcplayer.customviews;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcplayer.JSBCMediaPlayerManager;
import com.android.jsbcplayer.PlayerTimerService;
import com.android.jsbcplayer.beans.ControllerValueBean;
import com.android.jsbcplayer.beans.PlayerBean;
import com.android.jsbcplayer.mediaplayer.DefinitionMsgUtil;
import com.android.jsbcplayer.mediaplayer.JSBCMediaPlayer;
import com.android.jsbcplayer.mediaplayer.MediaEventBus;

public abstract class JSBCBaseSkinView extends LinearLayout {
    public Context context;
    protected float videoRatio = -1f;

    protected boolean fullScreen = false;//是否进入全屏
    /**
     * 竖屏播放window，横屏播放landscape
     */
    protected boolean portrait = true;
    protected View rootView;
    public boolean isSmallPlay = false;//桌面小窗口播放
    public int videoWidth, videHeight;//当前视频窗口的宽高

    /**
     * Defaults read by setVideoSizeFixType and onPlayerComplete: fix type 23 sizes through
     * resetVideoSize, play type 21 plays the next program, and video type 33 takes the fix-type
     * path.
     */
    public int mFixType = 23;
    public int mPlayType = 21;
    protected int mVideoType = 33;


    protected PlayerBean currentProgram;

    /**
     * Message 273 is posted by onSensorChanged; any other message goes to the subclass through
     * skinHandlerMsg. Returning false lets the Handler's own handleMessage run as well.
     */
    protected Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 273:
                    // reattach only when the orientation actually changed
                    boolean isFullScreen = getFullScreen();
                    // fullScreen still holds the value read before the rotation request, so a
                    // mismatch means the configuration has flipped in the meantime.
                    if (fullScreen != isFullScreen) {
                        fullScreen = isFullScreen;
                        loadPlayerToScreen(fullScreen);
                    }
                    break;
                default:
                    skinHandlerMsg(msg);
            }
            return false;
        }
    });
    /**
     * Captured from the player just before a screen switch; runnableScreenChange uses it to
     * restart playback afterwards.
     */
    private boolean beforeScreenChangeIsPlaying = false;
    /**
     * Final step of changeScreenState, posted 50 ms after the view is re-added: lets the subclass
     * lay out for the new state, recomputes the video size, reports the state to
     * DefinitionMsgUtil, and resumes playback only if it was playing before.
     */
    private Runnable runnableScreenChange = new Runnable() {
        @Override
        public void run() {
            setScreenState(fullScreen, portrait);
            setVideoSizeFixType();
            DefinitionMsgUtil.onPlayerScreenState(fullScreen, portrait);
            if (beforeScreenChangeIsPlaying) {
                JSBCMediaPlayerManager.getInstance().start();
            }
        }
    };


    /**
     * Every constructor inflates and registers the same way; initViews runs here, so a subclass's
     * getLayoutId executes before that subclass's field initializers.
     */
    public JSBCBaseSkinView(Context context) {
        super(context);
        this.context = context;
        initViews();
        setClickAction();
    }

    public JSBCBaseSkinView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
        setClickAction();
    }


    public JSBCBaseSkinView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
        setClickAction();
    }

    /**
     * Swaps the context and, for an Activity, re-resolves the full-screen parent; the layout
     * inflated earlier is kept.
     */
    public void setContext(Context context) {
        this.context = context;
        if (context instanceof Activity)
            this.fullScreenParent = ((Activity) context).findViewById(android.R.id.content);
    }

    protected void initViews() {
        // Inflating with this as root attaches the layout to the skin, so rootView refers to this
        // view and the getView helpers search the skin itself.
        rootView = LayoutInflater.from(context).inflate(Res.getLayoutID(getLayoutId())
                , this);
        // Without an Activity the full-screen parent stays null and loadPlayerToScreen refuses
        // full screen.
        if (context instanceof Activity) {
            fullScreenParent = ((Activity) context).findViewById(android.R.id.content);
        }
    }

    protected void setClickAction() {
        // Paired with the unRegister call in release.
        MediaEventBus.register(this);
    }

    //初始回调
    public abstract void initContext();

    //获取播放数据
    public void setProgram(PlayerBean program) {
        this.currentProgram = program;
    }

    public PlayerBean getCurrentProgram() {
        return currentProgram;
    }

    //布局文件ID
    protected abstract String getLayoutId();

    //视频大小调整
    public void resetSize(int videoWidth, int videoHeight) {
    }

    //释放资源
    public void release() {
        MediaEventBus.unRegister(this);
    }

    public abstract float getVideoRatio();

    public abstract void skinHandlerMsg(Message msg);

    public abstract void onPlayerError();

    //设置悬浮窗小窗口播放
    public abstract void setFloatSmall(boolean small);

    //手机横竖屏改变
    public abstract void setScreenState(boolean isFullScreen, boolean isPortrait);

    //视频锁定
    public abstract void onLockChange();

    //addSecondView
    public abstract void addUnitView(View v);

    public abstract boolean isUnitView();

    public abstract void clearUnitView();

    //选集
    public abstract void openProgramList();

    //播放模式
    public abstract void openPlaySeed();

    //清晰度
    public abstract void openDefinition();

    //更多设置
    public abstract void openMore();

    //电视投屏
    public abstract void openTvProject();

    //当前电视连接项目
    public abstract void startTVProject(View v);

    public abstract boolean isTvProject();

    public abstract void finishTVProject();

    //视频完成回调
    public abstract void complete();


    private ControllerValueBean controllerValueBean;

    public ControllerValueBean getControllerValueBean() {
        return controllerValueBean;
    }

    /**
     * Stores the layout config; onSensorChanged reads its autoRotation and does nothing while this
     * is unset.
     */
    public void initSkinViewData(ControllerValueBean controllerValueBean) {
        this.controllerValueBean = controllerValueBean;
    }

 /* ===================  以下为View布局位置和大小调整  ====================*/

    public void setFixType(int fixType) {
        mFixType = fixType;
    }

    public int getPlayType() {
        return mPlayType;
    }

    public int getFixType() {
        return mFixType;
    }

    public void setPlayType(int playType) {
        mPlayType = playType;
    }

    /**
     * Video types 34 and 35 shrink the video to 10 by 10; otherwise fix type 23 uses the
     * subclass's resetVideoSize and 24 fills the parent. Any other fix type leaves the size
     * unchanged.
     */
    public void setVideoSizeFixType() {
        if (mVideoType == 34 || mVideoType == 35) {
            resetSize(10, 10);
        } else {
            if (mFixType == 23) {
               resetVideoSize();
            } else if (mFixType == 24) {
                resetVideoFullSize();
            }
        }
    }

    public void setVideoType(int mVideoType) {
        this.mVideoType = mVideoType;
    }

    public int getmVideoType() {
        return mVideoType;
    }

    private void resetVideoFullSize() {
        // Skipped until the parent has been laid out with a positive width and height; for
        // example, a 1080 by 608 parent gives resetSize(1080, 608).
        if (getParent() != null) {
            View parent = (View) getParent();
            if (parent.getWidth() > 0 && parent.getHeight() > 0) {
               resetSize(parent.getWidth(), parent.getHeight());
            }
        }
    }


    public abstract void resetVideoSize();

    /**
     * The order matters: save the play state, detach, flip against the current configuration
     * (or a portrait full screen), request the orientation, re-add to the target parent, then
     * finish 50 ms later. The context must be an Activity.
     */
    public void changeScreenState() {
        // Play state is captured before the view leaves the window so that runnableScreenChange
        // can resume it.
        beforeScreenChangeIsPlaying = JSBCMediaPlayer.getInstance().isPlaying();
        removePlayerForScreen();
        removeSkinFormParent();
        // Starting in portrait half screen (not landscape, fullScreen false), this gives true; in
        // landscape, or in a portrait full screen, it gives false.
        this.fullScreen = !(getFullScreen() || fullScreen && portrait);
        if (fullScreen) {
            // Full screen stays portrait only for a tall video with a ratio between 0 and 1, such
            // as 0.5625 for 9:16, and only when forcedHorizontal is off; a ratio of about 1.78 for
            // 16:9 goes landscape and sets the window full-screen flag.
            portrait = !JSBCMediaPlayerManager.getInstance().forcedHorizontal && getVideoRatio() < 1 && getVideoRatio() > 0;
            changeScreen(((Activity) context), !portrait);
        } else if (!portrait) {
            changeScreen(((Activity) context), false);
        }
        // The view was detached above, which addView needs, since a ViewGroup rejects a child that
        // already has a parent.
        loadPlayerToScreen(fullScreen);
        mHandler.postDelayed(runnableScreenChange, 50);
    }

    public abstract void changeVideoType();

    public void removePlayerForScreen() {
    }

    public void removeSkinFormParent() {
        if (getParent() != null) {
            ((ViewGroup) this.getParent()).removeView(this);
        }
    }

    public void loadPlayerToScreen(boolean fullScreen) {
        // fullScreenParent is null when the context is not an Activity, so nothing is added and a
        // caller that detached the skin first leaves it detached.
        if (fullScreenParent == null) {
            toast("当前皮肤有MyApplication初始化，无法实现全屏播放");
            return;
        }
        if (fullScreen) {
            fullScreenParent.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            // halfScreenParent comes only from setViewParent, which must have run before returning
            // to half screen.
            halfScreenParent.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * Only landscape counts as full screen here, so a portrait full-screen session reads false;
     * changeScreenState and onBackPress also check fullScreen and portrait for that session.
     */
    public boolean getFullScreen() {
        return this.context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    private ViewGroup fullScreenParent;
    private ViewGroup halfScreenParent;

    /**
     * Records the half-screen parent and moves the skin into it at match-parent size, detaching it
     * from any earlier parent first.
     */
    public void setViewParent(ViewGroup parent) {
        this.halfScreenParent = parent;
        removeSkinFormParent();
        parent.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Returns early when the skin is detached, has no config, or autoRotation is 0. Values 1 to 4
     * request portrait, landscape, reverse portrait and reverse landscape. The skin is detached
     * only when the request crosses between portrait and landscape, and message 273 re-adds it 50
     * ms later.
     */
    public void onSensorChanged(int sensorOrientation) {
        if (getParent() == null) {
            return;
        }
        if (getControllerValueBean() == null) {
            return;
        }
        if (getControllerValueBean().getAutoRotation() == 0) {
            return;
        }
        beforeScreenChangeIsPlaying = JSBCMediaPlayer.getInstance().isPlaying();
        // Refreshed from the configuration so that the detach tests below and message 273 compare
        // against the current orientation.
        fullScreen = getFullScreen();
        if (sensorOrientation == 1) {
            if (fullScreen) {
                removeSkinFormParent();
            }
            changeScreen(((Activity) context), ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if (sensorOrientation == 2) {
            if (!fullScreen) {
                removeSkinFormParent();
            }
            changeScreen(((Activity) context), ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else if (sensorOrientation == 3) {
            if (fullScreen) {
                removeSkinFormParent();
            }
            changeScreen(((Activity) context), ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
        } else if (sensorOrientation == 4) {
            if (!fullScreen) {
                removeSkinFormParent();
            }
            changeScreen(((Activity) context), ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
        }
        mHandler.sendEmptyMessageDelayed(273, 50);
    }

    /**
     * Landscape requests also set the window full-screen flag, and portrait requests clear it.
     */
    public void changeScreen(Activity activity, boolean fullScreen) {
        if (fullScreen) {
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            changeScreen(activity, ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            changeScreen(activity, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    public void changeScreen(Activity activity, int orientation) {
        activity.setRequestedOrientation(orientation);
    }


    /**
     * In landscape or a portrait full screen, back leaves full screen. Otherwise it closes an open
     * unit view first, and only then finishes the activity.
     */
    public void onBackPress() {
        if (getFullScreen() || fullScreen && portrait) {
            changeScreenState();
        } else {
            if (isUnitView()) {
                clearUnitView();
            } else {
                ((Activity) context).finish();
            }
        }
    }

    public abstract void openTimePlay();

    /**
     * Starts PlayerTimerService through the application instance, with time under TIMER_KEY and
     * type as timeIndex, so it needs no Activity.
     */
    public void startTimerPlayService(long time, int type) {
        Intent timerService = new Intent(MyApplication.instance, PlayerTimerService.class);
        timerService.putExtra(PlayerTimerService.TIMER_KEY, time).putExtra("timeIndex", type);
        MyApplication.instance.startService(timerService);
    }

    /**
     * Does nothing when the manager has no programs or the timer service's TIMER_TYPE is 1;
     * otherwise the play type picks the next action, and any value other than 21 or 22 plays a
     * random program.
     */
    public void onPlayerComplete() {
        if (JSBCMediaPlayerManager.getInstance().getPrograms().isEmpty()) {
            return;
        }
        if (PlayerTimerService.TIMER_TYPE == 1) {
            return;
        }
        switch (getPlayType()) {
            case 21://顺序播放
                JSBCMediaPlayerManager.getInstance().playNextProgram(false);
                break;
            case 22://列表循环
                JSBCMediaPlayerManager.getInstance().start();
                break;
            default://随机播放
                JSBCMediaPlayerManager.getInstance().playRandom();
                break;
        }
    }

    //快捷功能
    protected <T extends View> T getView(String idName) {
        // Resolves the widget id from its name through Res; the rootView variants search the
        // inflated skin, and the others search the given parent.
        return rootView.findViewById(Res.getWidgetID(idName));
    }

    protected <T extends View> T getView(View parent, String idName) {
        return parent.findViewById(Res.getWidgetID(idName));
    }

    protected <T extends View> T getViewById(View parent, String idName) {
        return parent.findViewById(Res.getWidgetID(idName));
    }

    protected <T extends View> T getViewById(String idName) {
        return rootView.findViewById(Res.getWidgetID(idName));
    }

    protected void toast(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }


}
