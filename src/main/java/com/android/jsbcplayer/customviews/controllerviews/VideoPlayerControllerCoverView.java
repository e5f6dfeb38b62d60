/*
 * Hosts a video player's control overlay by inflating a layout with top, left, right, bottom and
 * center controller views plus a completion frame, and driving them as one. Setting a skin bean
 * picks the part for the current mode (half screen, full portrait, full landscape) and sizes the
 * top and bottom bars. It then hands each view its part through a chain of handler messages that
 * ends by showing the controls and reporting success. The same handler toggles the overlay and
 * hides it after a delay, while seeking, locking and the end-of-play screen suspend or change that
 * behaviour.
 */
package com.android.jsbcplayer.customviews.controllerviews;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcplayer.beans.ControllerValueBean;
import com.android.jsbcplayer.beans.DefaultControllerBean;
import com.android.jsbcplayer.beans.PlayerBean;
import com.android.jsbcplayer.utils.SmallestViewKeys;
import com.android.jsbcplayer.utils.manager.SmallestUnitInteractiveManager;

import java.util.List;

import ren.solid.library.utils.ViewUtils;

/**
 * 播放控制器覆盖层
 */
public class VideoPlayerControllerCoverView extends LinearLayout {

    /**
     * Message codes for the visibility handler: toggle, hide (unless the completion screen shows),
     * and show; they stay apart from the init chain's codes 1 to 5.
     */
    private final int HIDDEN_CONTROLLER = 820;
    private final int JUST_HIDDEN_CONTROLLER = 821;
    private final int JUST_SHOW_CONTROLLER = 822;
    /**
     * Start codes of the skin init chain, which also uses the bare codes 2, 3 and 5. INIT_BOTTOM
     * is queued before code 2, so views are set in the order top, bottom, left, right, center.
     */
    private final int INIT_TOP = 1, INIT_BOTTOM = 4;

    private ControllerValueBean controllerValueBean;
    private OnSkinCoverViewInitCallBack initCallBack;

    private RelativeLayout relateController;
    private VideoControllerCenterView centerView;
    private VideoControllerLeftView leftView;
    private VideoControllerTopView topView;
    private VideoControllerRightView rightView;
    private VideoControllerBottomView bottomView;


    private PlayerBean playerBean;
    private List<PlayerBean> relatedVideos;
    private PlayOnCompletionView playOnCompletionView;

    private FrameLayout frameCompletion;

    /**
     * Defaults for the three standard constructors; the four-argument constructor overwrites the
     * first two before initControllerView runs, since field initializers run right after super().
     */
    private boolean fullScreen = false;
    private boolean portrait = true;
    private boolean currentShowIsVideo = true;


    /**
     * Receives onInitError when initControllerBean gets null, and onInitSuccess once the center
     * view, last in the chain, has its part.
     */
    public interface OnSkinCoverViewInitCallBack {
        void onInitError(String error);

        void onInitSuccess();
    }

    public VideoPlayerControllerCoverView(Context context) {
        super(context);
        initControllerView(context);
    }

    public VideoPlayerControllerCoverView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initControllerView(context);
    }

    public VideoPlayerControllerCoverView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initControllerView(context);
    }

    /**
     * Lets the creator fix the starting mode, which initControllerView then passes to every child
     * through changePlayerState.
     */
    public VideoPlayerControllerCoverView(Context context, boolean fullScreen, boolean portrait) {
        super(context);
        this.fullScreen = fullScreen;
        this.portrait = portrait;
        initControllerView(context);
    }

    /**
     * 初始化皮肤控制器模块
     */
    private void initControllerView(Context context) {
        LayoutInflater.from(context).inflate(Res.getLayoutID("layout_video_controller_cover"), this);
        relateController = (RelativeLayout) findViewById(Res.getWidgetID("relate_controller"));
        centerView = (VideoControllerCenterView) findViewById(Res.getWidgetID("vc_center"));
        leftView = (VideoControllerLeftView) findViewById(Res.getWidgetID("vc_left"));
        topView = (VideoControllerTopView) findViewById(Res.getWidgetID("vc_top"));
        rightView = (VideoControllerRightView) findViewById(Res.getWidgetID("vc_right"));
        bottomView = (VideoControllerBottomView) findViewById(Res.getWidgetID("vc_bottom"));
        frameCompletion = (FrameLayout) findViewById(Res.getWidgetID("frame_completion"));

        centerView.setControllerCoverView(this);

        // controllerValueBean is still null here, so setControllerDatas returns early and only the
        // mode and the visibility of center, left and right are applied.
        changePlayerState(fullScreen, portrait);

        // Returning true consumes every touch on the completion frame so it does not fall through
        // to the controls beneath.
        frameCompletion.setOnTouchListener((v, event) -> true);
    }


    /**
     * Call whenever the screen mode changes: every child gets the new mode, the skin is re-applied
     * if one is set, the center view is shown, and left and right bars appear only in full-screen
     * landscape.
     */
    public void changePlayerState(boolean fullScreen, boolean portrait) {
        this.fullScreen = fullScreen;
        this.portrait = portrait;
        centerView.setVideoCurrentState(fullScreen, portrait);
        leftView.setVideoCurrentState(fullScreen, portrait);
        topView.setVideoCurrentState(fullScreen, portrait);
        rightView.setVideoCurrentState(fullScreen, portrait);
        bottomView.setVideoCurrentState(fullScreen, portrait);

        setControllerDatas();
        centerView.showSelf(true);
        if (fullScreen && !portrait) {
            leftView.showSelf(true);
            rightView.showSelf(true);
        } else {
            leftView.showSelf(false);
            rightView.showSelf(false);
        }
    }

    /**
     * 初始化控制器皮肤
     *
     * @param controllerValueBean 控制器皮肤信息
     */
    public void initControllerBean(ControllerValueBean controllerValueBean) {
        // A null bean is refused and reported through onInitError; any other bean is applied.
        if (controllerValueBean != null) {
            this.controllerValueBean = controllerValueBean;
            setControllerDatas();
        } else {
            if (initCallBack != null)
                initCallBack.onInitError("无初始化数据");
        }
    }


    /**
     * Skin part for the current mode, chosen in setControllerDatas and read later by the handler's
     * init chain, so it must be set before those messages run.
     */
    private DefaultControllerBean itemBean;

    public VCCenterAudioView getCenterAudioView() {
        return null;
    }

    /**
     * Example: fullScreen true and portrait false picks getFullLandscape, a 79 dp top bar and a
     * 110 dp bottom bar; half screen uses getHalf with 45 dp and 36 dp. Returns without work if no
     * skin is set.
     */
    private void setControllerDatas() {
        if (controllerValueBean == null) return;
        itemBean = null;
        if (fullScreen) {
            if (portrait) {
                itemBean = controllerValueBean.getFullPortrait();
            } else {
                itemBean = controllerValueBean.getFullLandscape();
            }
        } else {
            itemBean = controllerValueBean.getHalf();
        }
        if (fullScreen) {
            if (portrait) {
                setViewGroupHeight(topView, 108);
            } else {
                setViewGroupHeight(topView, 79);
            }
            setViewGroupHeight(bottomView, 110);
        } else {
            setViewGroupHeight(topView, 45);
            setViewGroupHeight(bottomView, 36);
        }
        if (playerBean != null) {
            playerBean.setCoverImage(playerBean.getCoverImage());
        }
        // The parts are applied later on the handler, not inside this call.
        mHandler.sendEmptyMessage(INIT_TOP);
        mHandler.sendEmptyMessage(INIT_BOTTOM);
    }

    private void setViewGroupHeight(ViewGroup groupView, int height) {
        ViewGroup.LayoutParams params = groupView.getLayoutParams();
        // Heights are given in dp and converted to pixels for the current display; the view must
        // already have layout params, which inflation from the layout supplies.
        params.height = ViewUtils.dp2px(getContext(), height);
        groupView.setLayoutParams(params);
    }

    private final Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Toggle: pending hides are dropped first. A visible overlay is hidden unless the
            // completion screen shows; otherwise it is shown and a hide is scheduled 5 seconds
            // later.
            if (msg.what == HIDDEN_CONTROLLER) {
                mHandler.removeMessages(HIDDEN_CONTROLLER);
                mHandler.removeMessages(JUST_HIDDEN_CONTROLLER);
                if (relateController.getVisibility() == View.VISIBLE && !showPlayCompletion()) {
                    relateController.setVisibility(View.GONE);
                } else {
                    relateController.setVisibility(View.VISIBLE);
                    hiddenViewController();
                }
            } else if (msg.what == JUST_HIDDEN_CONTROLLER) {
                mHandler.removeMessages(JUST_HIDDEN_CONTROLLER);
                mHandler.removeMessages(HIDDEN_CONTROLLER);
                // While the completion screen is up, the controls are kept visible.
                if (showPlayCompletion())
                    return false;
                relateController.setVisibility(View.GONE);
            } else if (msg.what == JUST_SHOW_CONTROLLER) {
                // Showing cancels any pending hide but schedules none of its own.
                mHandler.removeMessages(JUST_HIDDEN_CONTROLLER);
                mHandler.removeMessages(HIDDEN_CONTROLLER);
                relateController.setVisibility(View.VISIBLE);
            } else if (msg.what == INIT_TOP) { //初始化top
                topView.setControllerBean(itemBean.getTop());
                msg.getTarget().sendEmptyMessage(2);
            } else if (msg.what == 2) {//初始化leftView
                leftView.setControllerBean(itemBean.getLeft());
                msg.getTarget().sendEmptyMessage(3);
            } else if (msg.what == 3) { //初始化rightView
                rightView.setControllerBean(itemBean.getRight());
                msg.getTarget().sendEmptyMessage(5);
            } else if (msg.what == INIT_BOTTOM) {//初始化底部栏
                bottomView.setControllerBean(itemBean.getBottom());
            } else if (msg.what == 5) {
                centerView.setControllerBean(itemBean.getCenter());
                showViewController();
                if (initCallBack != null) {
                    initCallBack.onInitSuccess();
                }
            }
            return false;
        }
    });

    /**
     * 设置皮肤控制器初始化回调
     *
     * @param initCallBack callback
     */
    public void setInitCallBack(OnSkinCoverViewInitCallBack initCallBack) {
        this.initCallBack = initCallBack;
    }

    /**
     * 显示或隐藏控制器皮肤
     */
    public void showOrHiddenController() {
        // Taps are ignored while the completion screen is up.
        if (showPlayCompletion())return;
        mHandler.sendEmptyMessage(HIDDEN_CONTROLLER);

    }

    /**
     * 锁屏时隐藏顶部、右侧及底部控制栏
     */
    private boolean locked = false;


    /**
     * Each call flips the lock; locking hides the top, right and bottom bars, unlocking shows all
     * three, and the new state is published under SmallestViewKeys.LOCK.
     */
    public void setLockChanged() {
        locked = !locked;
        if (locked) {
            topView.showSelf(false);
            rightView.showSelf(false);
            bottomView.showSelf(false);
        } else {
            topView.showSelf(true);
            rightView.showSelf(true);
            bottomView.showSelf(true);
        }
        SmallestUnitInteractiveManager.setSmallestViewChange(SmallestViewKeys.LOCK, locked);

    }


    public void hiddenViewController() {
        // Repeated calls queue several delayed hides; any toggle, hide or show message removes
        // them.
        mHandler.sendEmptyMessageDelayed(JUST_HIDDEN_CONTROLLER, 5000);
    }

    public void showViewController() {
        mHandler.sendEmptyMessage(JUST_SHOW_CONTROLLER);
    }

    public boolean viewControllerIsShow() {
        return relateController.getVisibility() == View.VISIBLE;
    }


    /**
     * 在拖动/手指移动过程中,禁用隐藏/显示皮肤
     *
     * @param onSeek 是否拖动
     */
    public void onStartOrStopSeek(boolean onSeek) {
        // Seeking cancels pending hides and pins the overlay visible. Ending a seek sends a toggle
        // after 3 seconds, which hides a visible overlay; if the completion screen shows, it
        // re-shows the overlay and schedules another hide 5 seconds later.
        if (onSeek) {
            mHandler.removeMessages(HIDDEN_CONTROLLER);
            mHandler.removeMessages(JUST_HIDDEN_CONTROLLER);
            relateController.setVisibility(View.VISIBLE);
        } else {
            mHandler.sendEmptyMessageDelayed(HIDDEN_CONTROLLER, 3000);
        }
    }

    /**
     * 设置父容器宽高
     */
    public void setParentSize(int width, int height) {
        topView.setParentSize(width, height);
        leftView.setParentSize(width, height);
        rightView.setParentSize(width, height);
        bottomView.setParentSize(width, height);
        centerView.setParentSize(width, height);
    }

    /**
     * 设置播放的节目
     */
    public void setProgram(PlayerBean playerBean) {
        this.playerBean = playerBean;
    }


    public List<PlayerBean> getRelatedVideos() {
        return this.relatedVideos;
    }

    /**
     * 播放结束时显示结束界面,
     * 隐藏左右及底部控制栏
     *
     * @param relatedVideos 相关视频
     */
    public void onRelatedVideos(List<PlayerBean> relatedVideos) {
        this.relatedVideos = relatedVideos;
        // The completion view is built once, using the mode at that moment; later calls only
        // refresh its list.
        if (this.playOnCompletionView == null) {
            playOnCompletionView = new PlayOnCompletionView(getContext(), this.fullScreen, this.portrait);
            playOnCompletionView.setController(frameCompletion);
            // When the completion screen closes, bars are restored for the mode current at that
            // time, the frame is hidden, and the auto-hide countdown restarts through
            // onStartOrStopSeek(false).
            playOnCompletionView.setCompletionCallBack(() -> {
                if (fullScreen && !portrait) {
                    leftView.showSelf(true);
                    rightView.showSelf(true);
                } else {
                    leftView.showSelf(false);
                    rightView.showSelf(false);
                }
                bottomView.showSelf(true);
                frameCompletion.setVisibility(View.GONE);
                onStartOrStopSeek(false);
            });
            frameCompletion.addView(playOnCompletionView, new FrameLayout.LayoutParams(-1, -1));
        }
        // Showing the frame makes showPlayCompletion true, which blocks taps and the handler's
        // hides.
        frameCompletion.setVisibility(View.VISIBLE);
        playOnCompletionView.initRelatedVideos(relatedVideos);
        //结束界面出来了,把控制器隐藏,
        leftView.showSelf(false);
        rightView.showSelf(false);
        bottomView.showSelf(false);
        //并且保持原有控制器出现状态
        onStartOrStopSeek(true);
    }

    /**
     * 播放结束界面是否正在显示
     *
     * @return 是否显示
     */
    public boolean showPlayCompletion() {
        // The completion frame's visibility is the only completion flag this class keeps.
        return frameCompletion.getVisibility() == View.VISIBLE;
    }
}
