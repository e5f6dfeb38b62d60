/*
 * Base view for the small player controller widgets: each instance is bound to a SmallestUnitBean,
 * and that bean's key decides which cached state and bus events the view reacts to. Construction
 * registers the view on MediaEventBus and makes a click report the key through DefinitionMsgUtil.
 * setControllerManager and onAttachedToWindow replay state from the static cacheValue and
 * cacheVisible maps of SmallestUnitInteractiveManager, while onJSBCPlayerEvent applies live JSON
 * events. Subclasses override the empty hooks to draw the result, and the base itself only changes
 * visibility. Cache replay and event handling do nothing until setUnitData has stored a non-null
 * bean.
 */
package com.android.jsbcplayer.customviews.smallUtils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.android.jsbcplayer.PlayerTimerService;
import com.android.jsbcplayer.beans.LocationChildBean;
import com.android.jsbcplayer.beans.SmallestUnitBean;
import com.android.jsbcplayer.mediaplayer.DefinitionMsgUtil;
import com.android.jsbcplayer.mediaplayer.JSBCSubscribe;
import com.android.jsbcplayer.mediaplayer.MediaEventBus;
import com.android.jsbcplayer.subscribe.eventmsg.ShowMsg;
import com.android.jsbcplayer.utils.SmallestViewKeys;
import com.android.jsbcplayer.utils.manager.SmallestUnitInteractiveManager;

import org.json.JSONObject;

/**
 * 小组件的基类
 */
public class BaseSmallestUnitView extends RelativeLayout {
    /**
     * Its key selects every cache entry and event this view responds to; it stays null until
     * setUnitData is given a non-null bean.
     */
    public SmallestUnitBean childBean;
    /**
     * Stored only when the bean carries a seek bar section; otherwise the view is hidden instead.
     */
    public LocationChildBean controllerInfo;
    /**
     * Set by setControllerManager and passed on by subclasses when they draw icons.
     */
    public boolean isSmall = false;
    /**
     * Handler(Callback) binds to the looper of the constructing thread; the callback forwards each
     * message to unitViewMessages and returns false, so Handler.handleMessage still runs
     * afterwards.
     */
    public Handler mHandler = new Handler(msg -> {
        unitViewMessages(msg);
        return false;
    });

    public BaseSmallestUnitView(Context context) {
        super(context);
        // initView runs inside this constructor, so a subclass override executes before that
        // subclass's own field initializers.
        initView(context);
    }

    public BaseSmallestUnitView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BaseSmallestUnitView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void initView(Context context) {
        // A click only reports the key, and nothing is reported before setUnitData supplies a
        // bean.
        setOnClickListener(v -> {
            if (childBean != null) {
                DefinitionMsgUtil.onPlayerUnitAction(childBean.key);
            }
        });
        // Registration lets the bus reach the @JSBCSubscribe method onJSBCPlayerEvent.
        MediaEventBus.register(this);
    }

    /**
     * Empty hook for messages arriving on mHandler; subclasses override it.
     */
    public void unitViewMessages(Message msg) {

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Cached state is re-applied on every attach, so a reattached widget shows the last cached
        // value and visibility.
        if (childBean != null) {
            if (SmallestUnitInteractiveManager.cacheValue.containsKey(childBean.key)) {
                Object o = SmallestUnitInteractiveManager.cacheValue.get(childBean.key);
                // Text widgets take a cached String directly; every other case needs a Boolean,
                // which is routed by key.
                if (childBean.viewType.equals(SmallestViewKeys.VIEW_TYPE_TEXT)
                        && o instanceof String) {
                    setTextValue(o.toString());
                } else {
                    if (o instanceof Boolean && !childBean.key.equals(SmallestViewKeys.LOCK)) {//大锁交互在其他地方判断
                        if (childBean.key.equals(SmallestViewKeys.VIDEO_OR_AUDIO)) {
                            videoAudioChanged((boolean) o);
                        } else if (childBean.key.equals(SmallestViewKeys.FULL_SCREEN)) {
                            setIsFullScreen((boolean) o);
                        } else if (childBean.key.equals(SmallestViewKeys.PLAY_OR_PAUSE)) {
                            // A cached true maps to Lottie progress 0 and false to 1, so true
                            // calls setLottieProgress(0f).
                            setLottieProgress(((boolean) o) ? 0f : 1f);
                        }
                    }
                }
            }
            if (SmallestUnitInteractiveManager.cacheVisible.containsKey(childBean.key)) {
                boolean visible = SmallestUnitInteractiveManager.cacheVisible.get(childBean.key);
                // For the two seek keys, only a class whose name contains
                // ControllerSmallestSeekView applies the cached visibility; other classes bound to
                // those keys keep theirs.
                if (childBean.key.equals(SmallestViewKeys.SEEK_BAR_LABEL)//进度条是聚合的
                        || childBean.key.equals(SmallestViewKeys.SEEK_BAR)) {
                    if (getClass().getName().contains("ControllerSmallestSeekView")) {
                        showSelf(visible);
                    }
                } else {
                    showSelf(visible);
                }
            }
            // The timer widget is blanked when PlayerTimerService reports no running timer,
            // overriding any cached text applied above.
            if (childBean.key.equals(SmallestViewKeys.TIMER) && !PlayerTimerService.isTimerRunnable()) {
                setTextValue("");
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * 将小组件数据传递给 view
     * <p>
     * 小组件根据配置文件进行显示
     */
    public void setUnitData(SmallestUnitBean childBean) {
        // A null bean hides the view and leaves any earlier childBean in place.
        if (childBean == null) {
            showSelf(false);
        } else {
            this.childBean = childBean;
        }
    }

    public void setUnitData(LocationChildBean locationChildBean) {
        // A null bean, or one without a seek bar, hides the view.
        if (locationChildBean == null || locationChildBean.getSeekBar() == null) {
            showSelf(false);
        } else {
            controllerInfo = locationChildBean;
        }
    }

    /**
     * 初始化显示或隐藏以及喜好设置
     */
    public void setControllerManager(boolean isSmall) {
        // Cached visibility is applied first, then the cached value is routed by runtime type:
        // Boolean to setImageSelect, String to setTextValue, Float to setLottieProgress, and other
        // types are ignored. Unlike onAttachedToWindow, a Boolean here goes to setImageSelect
        // whatever the key.
        this.isSmall = isSmall;
        if (childBean != null) {
            if (SmallestUnitInteractiveManager.cacheVisible.containsKey(childBean.key)) {
                showSelf(SmallestUnitInteractiveManager.cacheVisible.get(childBean.key));
            }
            if (SmallestUnitInteractiveManager.cacheValue.containsKey(childBean.key)) {
                Object o = SmallestUnitInteractiveManager.cacheValue.get(childBean.key);
                if (o instanceof Boolean) {
                    setImageSelect((boolean) o);
                } else if (o instanceof String) {
                    setTextValue(o.toString());
                } else if (o instanceof Float) {
                    setLottieProgress((float) o);
                }
            }
        }
    }

    /**
     * 设置图标
     *
     * @param imgBean
     */
    public void setLoadingCoverImage(String imgBean) {

    }

    public void setLoadingCoverImage(int imgBean) {

    }

    /**
     * 设置文字
     *
     * @param speed
     */
    public void setTextValue(String speed) {

    }

    /**
     * 显示隐藏
     *
     * @param visible
     */
    public void showSelf(boolean visible) {
        // GONE is used for hidden, so the widget takes no room in the layout.
        setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * 播放暂停动画 0 -- 1
     *
     * @param progress
     */
    public void setLottieProgress(float progress) {

    }

    /**
     * 解锁锁屏时使用
     *
     * @param isLock
     */
    public void lockChanged(boolean isLock) {

    }

    /**
     * @param progress 当前进度
     * @param maxProgress 最大进度
     *                    设置进度条
     */
    public void setSeekBarProgress(long progress,long maxProgress){

    }

    /**
     * 进度条显示和隐藏
     */
    public void seekBarShowSelf(ShowMsg showMsg){

    }

    /**
     * 前进多少
     */
    public void setSeekTo(int position){

    }

    /**
     * 是否是全屏
     * @param isFull
     */
    public void setIsFullScreen(boolean isFull) {

    }
    /**
     * 视频音频切换
     *
     * @param isPlayer
     */
    public void videoAudioChanged(boolean isPlayer) {

    }

    /**
     * 设置内外边距
     */
    public void setTextPadding(int left, int top, int right, int bottom) {

    }

    /**
     * 设置图片大小
     */
    public void setImageSize(int width,int height){

    }

    /**
     * 图片选中和不选中状态
     */
    public void setImageSelect(boolean isSelect) {

    }

    @JSBCSubscribe
    public void onJSBCPlayerEvent(Object objectEventMsg) {
        // Each event is parsed as JSON from its toString; a parse failure, or a missing field read
        // with getString, throws and is swallowed by the catch below, so the event is dropped.
        try {
            if(childBean == null){
                return;
            }
            JSONObject evenMsg = new JSONObject(objectEventMsg.toString());
            String type = evenMsg.optString("type");
            if ("state".equals(type)) {
                // For the play/pause widget, state 3 or 4 drives the progress to 1 and state 2
                // drives it to 0; any other state leaves it unchanged.
                int state = evenMsg.optInt("value");
                if (childBean.key.equals(SmallestViewKeys.PLAY_OR_PAUSE)) {
                    if (state == 3 || state == 4) {
                        setLottieProgress(1f);
                    }else if(state == 2){
                        setLottieProgress(0f);
                    }
                }
            }else if("screen_state".equals(type)){
                if (childBean.key.equals(SmallestViewKeys.FULL_SCREEN)) {
                    setImageSelect(evenMsg.optBoolean("fullScreen"));
                }
            }else if("progress".equals(type)){
                if (childBean.key.equals(SmallestViewKeys.SEEK_BAR_LABEL)//进度条是聚合的
                        || childBean.key.equals(SmallestViewKeys.SEEK_BAR)) {
                    // Progress and duration are read as ints, with absent fields read as 0, and
                    // are widened to long for setSeekBarProgress.
                    int progress = evenMsg.optInt("progress");
                    int duration = evenMsg.optInt("duration");
                    setSeekBarProgress(progress, duration);
                }
            }else if("timer".equals(type)){
                int timeState = evenMsg.optInt("state");
                //状态 2 时刷新定时文字
                if (timeState == 2 && SmallestViewKeys.TIMER.equals(childBean.key)) {
                    setTextValue(evenMsg.optString("remark"));
                }

            }else if("text".equals(type)){
                // Text and visibility events carry their own key and reach only the widget whose
                // key matches; an absent key reads as an empty string.
                String key = evenMsg.optString("key");
                if (key.equals(childBean.key)) {
                    String text = evenMsg.optString("text");
                    setTextValue(text);
                }
            }else if("visible".equals(type)){
                boolean visible = evenMsg.optBoolean("visible");
                String  key = evenMsg.optString("key");
                if (childBean.key.equals(key)) {
                    showSelf(visible);
                }
            }else if("action".equals(type)){
                String key = evenMsg.getString("key");
                SmallestUnitInteractiveManager.cacheValue.get(childBean.key);
                //切换视频或者音频
                if (key.equals(SmallestViewKeys.VIDEO_OR_AUDIO)){
                    if (childBean.key.equals(SmallestViewKeys.VIDEO_OR_AUDIO)) {
                        // The flag is passed before it flips, so the first matching action calls
                        // videoAudioChanged(false), the next one true, and so on, alternating per
                        // instance.
                        videoAudioChanged(videoAudioChang);
                        videoAudioChang = !videoAudioChang;
                    }
                }
                //锁屏处理
                if (childBean.key.equals(SmallestViewKeys.LOCK)
                        && !key.equals(SmallestViewKeys.NEXT_PROGRAM)
                        && !key.equals(SmallestViewKeys.PLAY_OR_PAUSE)
                        && !key.equals(SmallestViewKeys.MORE)
                        && !key.equals(SmallestViewKeys.TV_PROJECT)
                        && !key.equals(SmallestViewKeys.TIMER)
                        && !key.equals(SmallestViewKeys.VIDEO_OR_AUDIO)
                        && !key.equals(SmallestViewKeys.SPEED)
                        ) {
                    lockChanged(islock);
                    islock = !islock;
                }
            }

        } catch (Exception ignored) { }
    }
    /**
     * Toggle state for the lock widget, flipped after each lockChanged call above.
     */
    boolean islock;

    public boolean islock1 = true;
    /**
     * 视频音频切换
     */
    public boolean videoAudioChang = false;
}
