/*
 * Hosts the shared player view and swaps the controller overlay in its frame to match the display
 * mode: a half-screen, full-screen portrait or full-screen landscape cover view, or a small
 * floating skin. Player events from the event bus become handler message codes, and skinHandlerMsg
 * turns those into showing or hiding the loading view, refitting the video size or re-attaching
 * the player view into linearVideo. Side panels open one at a time in optionsParent. A projection
 * view gets its own frame and pauses playback. The fields set in initViews are used without null
 * checks, so it must run before the other methods.
 */
package com.android.jsbcplayer.customviews;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.view.share.ShareDialog;
import com.android.jsbcplayer.JSBCMediaPlayerManager;
import com.android.jsbcplayer.beans.ControllerValueBean;
import com.android.jsbcplayer.beans.PlayerBean;
import com.android.jsbcplayer.customviews.controllerviews.VCCenterAudioView;
import com.android.jsbcplayer.customviews.controllerviews.VideoPlayerControllerCoverView;
import com.android.jsbcplayer.customviews.smallUtils.ControllerSmallestLoadingView;
import com.android.jsbcplayer.mediaplayer.JSBCMediaPlayer;
import com.android.jsbcplayer.mediaplayer.JSBCSubscribe;
import com.android.jsbcplayer.mediaplayer.MediaEventBus;
import com.android.jsbcplayer.subscribe.eventmsg.MotionEventMessage;
import com.android.jsbcplayer.utils.PlayerConfigTask;
import com.android.jsbcplayer.widget.AlbumOnDemandFunView;
import com.android.jsbcplayer.widget.DefinitionFunView;
import com.android.jsbcplayer.widget.LiveProgramListFunView;
import com.android.jsbcplayer.widget.MoreFunView;
import com.android.jsbcplayer.widget.PlaySpeedFunView;
import com.android.jsbcplayer.widget.ProjectionFunView;
import com.android.jsbcplayer.widget.ProjectionPopDialog;
import com.android.jsbcplayer.widget.TimingSetFunView;
import com.android.jsbcplayer.widget.Utils;

import java.util.List;

import org.json.JSONObject;

public class JSBCPlayerSkinView extends JSBCBaseSkinView
{
    private FrameLayout frameLayout;
    private RelativeLayout relateParent;
    private LinearLayout linearVideo;
    private ControllerSmallestLoadingView loadingView;
    private RelativeLayout optionsParent;
    private FrameLayout frameTvProject;
    private ImageView image_bg, video_play_btn, image_back;
    private View view_bg;
    private LinearLayout vojs_repeat_play;


    /**
     * Three separate cover instances, so each keeps its own portrait, landscape or half-screen
     * state set once in initViews; setScreenState only picks which one sits in frameLayout.
     */
    private VideoPlayerControllerCoverView halfSkinView;
    private VideoPlayerControllerCoverView fullLSkinView;
    private VideoPlayerControllerCoverView fullPSkinView;
    private VideoPlayerSmallSkinView smallSkinView;
    private VCCenterAudioView centerAudioView;

    public JSBCPlayerSkinView(Context context)
    {
        super(context);
    }

    public JSBCPlayerSkinView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public JSBCPlayerSkinView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected String getLayoutId()
    {
        return "jasbc_layout_skinview";
    }

    @Override
    public void complete() {

    }

    @Override
    protected void initViews()
    {
        super.initViews();
        frameLayout = getView("fragment");
        relateParent = getView("relate_parent");
        linearVideo = getView("linear_video");
        loadingView = getView("loading");
        optionsParent = getView("options_parent");
        frameTvProject = getView("frame_tv_project");
        image_bg = getView("image_bg");
        view_bg = getView("view_bg");
        video_play_btn = getView("video_play_btn");
        image_back = getView("image_back");
        image_back = getView("vojs_image_back");
        vojs_repeat_play = getView("vojs_repeat_play");
        image_back.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v) {
                onBackPress();
            }
        });
        // Replay button: clears the end-of-play overlay, keeps the screen on and restarts through
        // the manager; the context must be an Activity for the window cast.
        vojs_repeat_play.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v) {
                image_bg.setVisibility(GONE);
                view_bg.setVisibility(GONE);
                vojs_repeat_play.setVisibility(GONE);
                image_back.setVisibility(GONE);

                ((Activity) context).getWindow().addFlags(
                        WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                JSBCMediaPlayerManager.getInstance().start();
            }
        });
        // Looked up directly by resource id rather than through getView; the audio cover is shown
        // when the video surface is hidden.
        centerAudioView = findViewById(com.android.jsbcmasterapp.Res.getWidgetID("relate_audio"));


        halfSkinView = new VideoPlayerControllerCoverView(context);
        fullLSkinView = new VideoPlayerControllerCoverView(context);
        fullPSkinView = new VideoPlayerControllerCoverView(context);
        smallSkinView = new VideoPlayerSmallSkinView(context);

        // The two flags are (fullScreen, portrait), so half is (false, false), full portrait
        // (true, true) and full landscape (true, false), matching the choice in setScreenState.
        halfSkinView.changePlayerState(false, false);
        fullPSkinView.changePlayerState(true, true);
        fullLSkinView.changePlayerState(true, false);
        centerAudioView.setVideoCurrentState(false, false);

        setOnClickListener();
    }


    /**
     * frameLayout holds only one controller at a time. Small mode adds the small skin and
     * registers it for bus events; leaving small mode re-adds the matching cover through
     * setScreenState and unregisters the small skin.
     */
    @Override
    public void setFloatSmall(boolean small) {
        frameLayout.removeAllViews();
        isSmallPlay = small;
        // Mirrored into the player singleton so code outside this view sees the same small-window
        // flag.
        JSBCMediaPlayer.getInstance().isSmallPlay = isSmallPlay;
        if (isSmallPlay) {
            frameLayout.addView(smallSkinView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            smallSkinView.register();
        } else {
            setScreenState(fullScreen, portrait);
            smallSkinView.unRegister();
        }
    }

    @Override
    public void onPlayerComplete() {
        super.onPlayerComplete();
        // 只有一个节目且为该播放类型时，播放完后重头播放
        List<PlayerBean> programs = JSBCMediaPlayerManager.getInstance().getPrograms();
        // With several programs nothing happens here. A single program restarts only when the play
        // type on the manager's skin view is 22.
        if (programs != null && programs.size() > 1) {

        } else if (programs != null && programs.size() == 1) {
            if (JSBCMediaPlayerManager.getInstance().getPlayerSkinView().mPlayType == 22) {
                JSBCMediaPlayerManager.getInstance().start();
            }
        }
    }


    private void setOnClickListener() {
        // Touches on the video area go to the bus only while the small skin is visible. The
        // listener returns true, so every touch is consumed here in both modes.
        linearVideo.setOnTouchListener(new OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (smallSkinView.getVisibility() == View.VISIBLE) {
                    MediaEventBus.sendMessage(new MotionEventMessage(event, true));
                }
                return true;
            }
        });
        
    }



    /**
     * Config is loaded by PlayerConfigTask from the given path, which presumably calls back into
     * initSkinViewData; returns this so the call can be chained.
     */
    public JSBCPlayerSkinView initSkinView(String path) {
        new PlayerConfigTask(this).execute(path);
        return this;
    }

    @Override
    public void initSkinViewData(ControllerValueBean controllerBean) {
        super.initSkinViewData(controllerBean);


        // A null bean only shows a toast, so the three covers and the audio view keep whatever
        // controller data they had before.
        if (controllerBean == null) {
            toast("初始化播放皮肤失败！");
        } else {
            halfSkinView.initControllerBean(controllerBean);
            fullPSkinView.initControllerBean(controllerBean);
            fullLSkinView.initControllerBean(controllerBean);
            centerAudioView.setAudioType(controllerBean.getAudioType());
        }

    }

    /**
     * Toggles between 33 and 35. For example, 32 or 33 become 35, and any other value, 35
     * included, becomes 33.
     */
    @Override
    public void changeVideoType() {
        if (mVideoType == 32 || mVideoType == 33) {
            setVideoType(35);
        } else {
            setVideoType(33);
        }
    }

    @Override
    public void setVideoType(int type) {
        super.setVideoType(type);
        // 33 hides the audio cover so the video shows, and 35 shows the animated audio cover.
        // Other types leave visibility unchanged, but the size is refit in every case.
        if (type == 33) {
            setShowVideo(true);
        } else if (type == 35) {
            setShowVideo(false);
        }
        setVideoSizeFixType();
    }



    @Override
    public void setFixType(int fixType) {
        super.setFixType(fixType);
        setVideoSizeFixType();
    }

    @Override
    public void initContext() {

    }

    @Override
    public void onPlayerError() {

    }

    /**
     * 加载播放视图
     */
    public void loadPlayerToScreen() {

        // Playing state is read before the view is moved so playback can be resumed after
        // re-parenting.
        boolean isPlaying = JSBCMediaPlayer.getInstance().isPlaying();
        View playerView = JSBCMediaPlayer.getInstance().getPlayerView();
        if (playerView == null) {
            return;
        }
        // A View can only have one parent, and addView would throw if the player view were still
        // attached elsewhere, for example in another skin.
        if (playerView.getParent() != null) {
            ((ViewGroup) playerView.getParent()).removeView(playerView);
        }

        linearVideo.addView(playerView);
        setVideoSizeFixType();

        if (isPlaying) {
            JSBCMediaPlayerManager.getInstance().start();
        }
    }


    /**
     * Bus handler for player JSON events. Everything is forwarded to mHandler so the UI changes
     * run on the handler's thread. Malformed JSON, or an info event without videoRatio, makes
     * getDouble throw, and the event is dropped silently.
     */
    @JSBCSubscribe
    public void onJSBCPlayerEvent(Object o)
    {
        try {
            // Events are ignored until the player view is in linearVideo. The create event (code
            // 4) is not affected, because it is only dispatched once a view is already attached.
            if (linearVideo.getChildCount() == 0) {
                return;
            }
            JSONObject jsonObject = new JSONObject(o.toString());
            String type = jsonObject.optString("type");
            if ("loading".equals(type)) {
                int state = jsonObject.optInt("state");
                // Loading state -1 maps to code -1, which shows the spinner. Any other state maps
                // to 1, which hides it.
                mHandler.sendEmptyMessage(state == -1 ? -1 : 1);
            } else if ("info".equals(type)) {
                float videoRatio = (float) jsonObject.getDouble("videoRatio");
                jsonObject.optLong("duration");
                // A ratio of -1 keeps the previous value, but code 2 still refits the size with
                // whatever ratio is stored.
                if (videoRatio != -1) {
                    this.videoRatio = videoRatio;
                }
                mHandler.sendEmptyMessage(2);
            } else if ("create".equals(type)) {
                mHandler.sendEmptyMessage(4);
            }else  if("state".equals(type)){
               // A state event with value 0 re-attaches the player view, the same as a create
               // event.
               if(jsonObject.getInt("value") == 0){
                   mHandler.sendEmptyMessage(4);
               }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void setScreenState(boolean fullScreen, boolean portrait) {

        centerAudioView.setVideoCurrentState(fullScreen, portrait);
        // Re-shows the audio cover only when it is INVISIBLE, the state removePlayerForScreen
        // leaves it in. A GONE cover set by setShowVideo(true) stays hidden.
        if (centerAudioView.getVisibility() == View.INVISIBLE) {
            centerAudioView.setVisibility(View.VISIBLE);
            centerAudioView.startAnim();
        }
        this.fullScreen = fullScreen;
        this.portrait = portrait;


        // Clears the small skin or the previous cover before the cover matching the new fullScreen
        // and portrait flags is added.
        frameLayout.removeAllViews();
        VideoPlayerControllerCoverView playerControllerCoverView;
        if (fullScreen) {
            if (portrait) {
                playerControllerCoverView = fullPSkinView;
            } else {
                playerControllerCoverView = fullLSkinView;
            }
        } else {
            playerControllerCoverView = halfSkinView;
        }
        addControllerViewToScreen(playerControllerCoverView);


    }

    /**
     * Only the first program loads the player view into the empty container; later programs just
     * change the path. Code -1 shows the loading view until a loading event hides it.
     */
    @Override
    public void setProgram(PlayerBean playerBean) {
        super.setProgram(playerBean);

        JSBCMediaPlayer.getInstance().setVideoPath(playerBean.getPlayUrl());
        if (linearVideo.getChildCount() == 0) {
            loadPlayerToScreen();
        }
        centerAudioView.setPlayerBean(playerBean);
        mHandler.sendEmptyMessage(-1);
    }

    /**
     * Message codes: 1 hides loading, -1 shows it, 2 refits the video size, 3 re-applies the
     * current screen state and 4 re-attaches the player view. Other codes are ignored.
     */
    @Override
    public void skinHandlerMsg(Message msg) {

        if (msg.what == 1) {
            loadingView.setVisibility(GONE);
        } else if (msg.what == -1) {
            loadingView.setVisibility(VISIBLE);
        } else if (msg.what == 2) {
            setVideoSizeFixType();
        } else if (msg.what == 3) {
            setScreenState(fullScreen, portrait);
        } else if (msg.what == 4) {
            loadPlayerToScreen();
        }
    }

    /**
     * Leaves the audio cover INVISIBLE rather than GONE so the next setScreenState brings it back
     * with its animation.
     */
    @Override
    public void removePlayerForScreen() {
        if (centerAudioView.getVisibility() == View.VISIBLE) {
            centerAudioView.setVisibility(View.INVISIBLE);
        }
        frameLayout.removeAllViews();
    }

    private void addControllerViewToScreen(VideoPlayerControllerCoverView playerControllerCoverView) {

        // The same cover instance is reused across mode switches, so it is detached from any
        // previous parent before it is added again.
        if (playerControllerCoverView.getParent() != null) {
            ((ViewGroup) playerControllerCoverView.getParent()).removeView(playerControllerCoverView);
        }
        frameLayout.addView(playerControllerCoverView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        playerControllerCoverView.showViewController();

    }


 /**
  * Removes the player view so a later setProgram sees an empty container and reloads it, stops
  * playback if it is running, and closes any open panel.
  */
 @Override
    public void release() {
        linearVideo.removeAllViews();
        if (JSBCMediaPlayer.getInstance().isPlaying()) {
            JSBCMediaPlayer.getInstance().stop();
        }
        optionsParent.removeAllViews();
    }

    @Override
    public float getVideoRatio() {
        return videoRatio;
    }

    /**
     * Fits the video inside the parent while keeping its ratio. For a parent of 1080x1920 and
     * ratio 1.7778, the height is 1080/1.7778 = 607, which is within 1920, giving 1080x607. For
     * 2400x1080 the height would be 1350, above 1080, so the width becomes 1080*1.7778 = 1920,
     * giving 1920x1080.
     */
    @Override
    public void resetVideoSize() {
        if (getParent() != null) {
            View view = (View) getParent();
            int w = view.getWidth();
            int h = view.getHeight();
            // Nothing is resized until the ratio is known and the parent has been laid out with a
            // non-zero size.
            if(videoRatio > 0 && w> 0 && h > 0) {

                Log.d("playersize parent", "size=" + w + ";;" + h);
                int heightResult = (int) (w / videoRatio);
                if (heightResult > h) {
                    w = (int) (h * videoRatio);
                } else {
                    h = heightResult;
                }
                resetSize(w, h);
            }
        }

    }

    /**
     * Stretches this whole skin to match its parent, creating layout params if none are set yet.
     */
    private void setFullParent() {
        Log.d("playersize parent", "size= full parent ");
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        setLayoutParams(layoutParams);
    }

    /**
     * Only one panel is shown at a time; opening another replaces it, and isUnitView reports
     * whether one is present.
     */
    @Override
    public void addUnitView(View view) {
        optionsParent.removeAllViews();
        optionsParent.setVisibility(VISIBLE);
        optionsParent.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void clearUnitView() {
        optionsParent.removeAllViews();
        optionsParent.setVisibility(GONE);
    }

    /**
     * Playback pauses while the projection view covers the frame. isTvProject is true only while
     * that frame is both visible and non-empty.
     */
    @Override
    public void startTVProject(View view) {
        frameTvProject.setVisibility(VISIBLE);
        frameTvProject.removeAllViews();
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        JSBCMediaPlayer.getInstance().pause();
        frameTvProject.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void finishTVProject() {
        frameTvProject.setVisibility(GONE);
        frameTvProject.removeAllViews();
    }

    @Override
    public boolean isTvProject() {
        return frameTvProject.getVisibility() == VISIBLE && frameTvProject.getChildCount() > 0;
    }

    @Override
    public boolean isUnitView() {
        return optionsParent.getChildCount() != 0;
    }

    /**
     * The lock toggle only reaches the full-screen cover in use; in half screen it does nothing.
     */
    @Override
    public void onLockChange() {
        if (fullScreen) {
            if (portrait) {
                fullPSkinView.setLockChanged();
            } else {
                fullLSkinView.setLockChanged();
            }
        }
    }

    /**
     * The exact size goes to linearVideo, and the player view is set to fill it, so the surface
     * follows the container.
     */
    @Override
    public void resetSize(int width, int height) {
        super.resetSize(width, height);
        ViewGroup.LayoutParams layoutParams = linearVideo.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        linearVideo.setLayoutParams(layoutParams);
        View playerView = JSBCMediaPlayer.getInstance().getPlayerView();
        Log.d("iMediaPlayer", "video size=" + width + ";;;" + height);
        if (playerView != null) {
            playerView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
    }


    /**
     * Types 32 and 34 open the live program list, and 33 and 35 open the album list. Any other
     * type opens nothing.
     */
    @Override
    public void openProgramList() {
        if (getmVideoType() == 32 || getmVideoType() == 34) {
            addUnitView(new LiveProgramListFunView(context));
        } else if (getmVideoType() == 33 || getmVideoType() == 35) {
            addUnitView(new AlbumOnDemandFunView(context));
        }
    }

    @Override
    public void openDefinition() {
        addUnitView(new DefinitionFunView(context));
    }

    @Override
    public void openPlaySeed() {
        addUnitView(new PlaySpeedFunView(context));
    }

    /**
     * In portrait, projection opens as a pop-up dialog. Otherwise it opens as a panel inside the
     * player.
     */
    @Override
    public void openTvProject() {
        if (com.android.jsbcplayer.widget.Utils.isPortrait(context)) {
            ProjectionPopDialog popDialog = new ProjectionPopDialog(context);
            popDialog.show();
        } else {
            addUnitView(new ProjectionFunView(context));
        }
    }

    @Override
    public void openTimePlay() {
        addUnitView(new TimingSetFunView(context));
    }

    /**
     * In portrait, this opens the share dialog for the current program, or a toast when there is
     * none. Otherwise it opens the more panel.
     */
    @Override
    public void openMore() {
        if (com.android.jsbcplayer.widget.Utils.isPortrait(context)) {
            if(getCurrentProgram() == null){
                Toast.makeText(context,"无数据不可分享",Toast.LENGTH_SHORT).show();
            }else{
                ShareDialog shareDialog = new ShareDialog(context, false, getCurrentProgram().getTitle(),getCurrentProgram().getSummary(),getCurrentProgram().getCoverImage(),getCurrentProgram().getShareUrl());
                shareDialog.setShareItemSelectListener(new ShareDialog.OnShareItemSelectListener() {
                    @Override
                    public boolean onShareItemSelect(int item) {

                        // Selections are only forwarded to the listener set through
                        // setShareItemSelectListener. The dialog always gets false back.
                        if (selectListener != null) {
                            selectListener.onShareItemSelect(item);
                        }
                        return false;
                    }
                });
                // The favourite flag comes from setFavourite and defaults to 0. The platform
                // filter array is passed through unchanged.
                shareDialog.IsFavourited = mIsFavourite;
                shareDialog.filterPlatform = new int[]{7};
                shareDialog.show();
            }
        }else{
            addUnitView(new MoreFunView(context));
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

    }

    /**
     * true hides the audio cover and stops its animation so the video shows; false shows the cover
     * and starts its animation.
     */
    public void setShowVideo(boolean isShow) {
        if (isShow) {
            centerAudioView.setVisibility(View.GONE);
            centerAudioView.stopAnim();
        } else {
            centerAudioView.setVisibility(View.VISIBLE);
            centerAudioView.startAnim();
        }
    }

    /**
     * Restarts the animation only when the audio cover is already visible, so a hidden cover is
     * never animated.
     */
    public void startAudioAnim() {
        if (centerAudioView.getVisibility() == View.VISIBLE) {
            centerAudioView.startAnim();
        }
    }

    public void setShareItemSelectListener(ShareDialog.OnShareItemSelectListener listener){
        this.selectListener = listener;
    }

    private ShareDialog.OnShareItemSelectListener selectListener;


    public void setFavourite(int mIsFavourite) {
        this.mIsFavourite = mIsFavourite;
    }

    private int mIsFavourite = 0;

    
}
