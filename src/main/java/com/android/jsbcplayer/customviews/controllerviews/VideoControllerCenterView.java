/*
 * Turns drags on the centre area into brightness, volume or seek gestures. A down event clears any
 * indicator that is showing and records the start point. The first move that passes 20px along one
 * axis chooses the mode: horizontal for seeking, vertical on the left half for brightness,
 * vertical on the right half for volume. It also adds a matching indicator, and later moves map
 * the drag distance to a new value. Up or cancel toggles the controller cover, commits a seek,
 * schedules the indicator's removal and resets the gesture state. The playback position comes from
 * "progress" events received through MediaEventBus.
 */
package com.android.jsbcplayer.customviews.controllerviews;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.android.jsbcmasterapp.R;
import com.android.jsbcmasterapp.Res;
import com.android.jsbcplayer.beans.LocationChildBean;
import com.android.jsbcplayer.mediaplayer.DefinitionMsgUtil;
import com.android.jsbcplayer.mediaplayer.JSBCSubscribe;
import com.android.jsbcplayer.mediaplayer.MediaEventBus;
import com.android.jsbcplayer.utils.manager.ScreenBrightnessUtil;
import com.android.jsbcplayer.utils.manager.VolumeUtil;

import java.text.DecimalFormat;

import org.json.JSONObject;

/**
 * 视频中间的控制器
 */
public class VideoControllerCenterView extends BaseViewController<LocationChildBean> {

    private LinearLayout linearLayout;

    /**
     * Indicator for the current gesture. It is null between gestures, and while it is non-null
     * setCenterView will not build another.
     */
    private BaseViewController baseViewController;

    private VideoPlayerControllerCoverView controllerCoverView;

    private static int SHOW_VOLUME = 1;
    private static int SHOW_LIGHT = 2;
    private static int SHOW_PROGRESS = 3;

    private long startTouchTime = 0;

    /**
     * 至少滑动的偏移量 才能显示  进度/声音/亮度的偏移量
     */
    private int offset = 20;

    private int stepOffset = 10;

    /**
     * -1 不显示
     * SHOW_VOLUME =  声音
     * SHOW_LIGHT  =  亮度
     * SHOW_PROGRESS = 进度
     */
    private int showType = -1;

    private float startX = 0.0F;
    private float startY = 0.0F;

    /**
     * 当前的进度
     */
    private int currentProgress = -1;

    /**
     * 总数
     */
    private int duration = -1;

    /**
     * 进度的偏移量
     */
    private float durationOffset = 0.8f;

    /**
     * Values are rounded to whole numbers as text and then parsed. The format uses half-even
     * rounding, so 7.5 becomes 8 and 6.5 becomes 6.
     */
    private DecimalFormat decimalFormat = new DecimalFormat("0");


    public VideoControllerCenterView(Context context) {
        super(context);
        initViews(context);

    }

    public VideoControllerCenterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public VideoControllerCenterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        // The view registers itself on construction so that onJSBCPlayerEvent receives player
        // events.
        MediaEventBus.register(this);
        LayoutInflater.from(context).inflate(Res.getLayoutID("layout_vc_center"), this);
        linearLayout = (LinearLayout) findViewById(R.id.linear_center);
        setTouchListener();
    }

    public void setControllerCoverView(VideoPlayerControllerCoverView controllerCoverView) {
        this.controllerCoverView = controllerCoverView;
    }

    @Override
    public void setVideoCurrentState(boolean isFullScreen, boolean isPortrait) {
        super.setVideoCurrentState(isFullScreen, isPortrait);
        if (baseViewController != null) {
            baseViewController.setVideoCurrentState(isFullScreen, isPortrait);
        }
    }

    private Handler mHandler = new Handler();
    private int videoCurrentProgress = 0;
    private int videoDuration = 0;

    /**
     * Keeps the latest position and duration from messages such as
     * {"type":"progress","progress":30000,"duration":120000}. Other types are ignored, and input
     * that fails to parse is dropped by the catch.
     */
    @JSBCSubscribe
    public void onJSBCPlayerEvent(Object object) {
        try {
            JSONObject jsonObject = new JSONObject(object.toString());
            if ("progress".equals(jsonObject.getString("type"))) {
                videoCurrentProgress = jsonObject.getInt("progress");
                videoDuration = jsonObject.getInt("duration");
            }
        } catch (Exception e) {

        }

    }


    private void setTouchListener() {
        linearLayout.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // Posted rather than run directly, so an indicator left by an earlier gesture
                    // is cleared on the next loop pass.
                    mHandler.post(removeCenterInfo);
                    startX = event.getX();
                    startY = event.getY();
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    // The mode is chosen once per gesture. If both axes pass 20px or neither does,
                    // the mode stays -1 and the test runs again on the next move. A vertical drag
                    // that starts exactly at the midpoint picks no mode.
                    if (showType == -1) {
                        if (Math.abs(event.getX() - startX) > offset && Math.abs(event.getY() - startY) < offset) {
                            showType = SHOW_PROGRESS;
                        } else if (Math.abs(event.getX() - startX) < offset && Math.abs(event.getY() - startY) > offset) {
                            if (startX < getWidth() / 2) {
                                showType = SHOW_LIGHT;
                            } else if (startX > getWidth() / 2) {
                                showType = SHOW_VOLUME;
                            }
                        }
                        // When no mode was picked, the call returns at once.
                        setCenterView(showType);
                    } else {
                        // If the layout was emptied in the meantime, for example by the removal
                        // posted on touch down, this puts the indicator back. Otherwise it does
                        // nothing.
                        addBaseController();
                        if (showType == SHOW_LIGHT) {
                            // The vertical distance is taken as start minus current, so dragging
                            // upward is positive and raises the value.
                            setProgressChangeLight(startY - event.getY(), getHeight());
                        } else if (showType == SHOW_VOLUME) {
                            setProgressChangeVolume(startY - event.getY(), getHeight());
                        } else if (showType == SHOW_PROGRESS) {
                            setProgressChangeProgress(event.getX() - startX, getWidth(), false);
                        }
                    }
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    // Every release or cancel toggles the cover, including the end of a drag
                    // gesture.
                    if (controllerCoverView != null) {
                        controllerCoverView.showOrHiddenController();
                    }
                    // A plain tap set no mode, so there is nothing to commit or reset.
                    if (showType == -1) {
                        return true;
                    }
                    if (showType == SHOW_PROGRESS) {
                        // The seek is sent to the player only on release. Moves before that only
                        // update the indicator.
                        setProgressChangeProgress(event.getX() - startX, getWidth(), true);
                        mHandler.post(removeCenterInfo);
                    } else {
                        // The volume or brightness indicator stays visible for 2 seconds after
                        // release.
                        mHandler.postDelayed(removeCenterInfo, 2000);
                    }

                    // Clearing all of these lets the next gesture choose its mode again and build
                    // a fresh indicator with fresh start values.
                    showType = -1;
                    duration = -1;
                    currentProgress = -1;
                    baseViewController = null;

                }
                return true;
            }
        });
    }

    /**
     * The parameter only gates the call; the branches read the field, which the caller has just
     * set to the same value. Volume starts from the system's current and maximum volume, and
     * seeking starts from the last values received on the bus.
     */
    private void setCenterView(int showType) {
        if (showType == -1) return;
        if (baseViewController != null) return;

        if (this.showType == SHOW_LIGHT) {
            baseViewController = new VCCenterVolumeLightView(getContext(), VCCenterVolumeLightView.LIGHT);
            setInitLightData();
        } else if (this.showType == SHOW_VOLUME) {
            baseViewController = new VCCenterVolumeLightView(getContext(), VCCenterVolumeLightView.VOLUME);
            duration = getVolumeMax();
            currentProgress = getCurrentVolume();
        } else if(this.showType == SHOW_PROGRESS){
            baseViewController = new VCCenterProgressView(getContext());
            currentProgress = videoCurrentProgress;
            duration = videoDuration;
        }
        addBaseController();
    }

    private void addBaseController() {
        // The layout holds at most one indicator, so this returns when one is already shown.
        if (linearLayout.getChildCount() != 0) return;
        if (baseViewController == null) return;
        // The screen state and the starting values are applied before the indicator is added to
        // the layout.
        baseViewController.setVideoCurrentState(fullScreen, portrait);
        baseViewController.setProgress(currentProgress, duration);
        linearLayout.addView(baseViewController);
    }

    @Override
    public void setProgress(int currentProgress, int duration) {
        super.setProgress(currentProgress, duration);
        if (showType == SHOW_PROGRESS) {
            // During a seek gesture this fills the starting position and duration, but only while
            // both are still -1.
            if (this.currentProgress == -1 && this.duration == -1) {
                this.duration = duration;
                this.currentProgress = currentProgress;
            }
        }
    }

    /**
     * 视频 亮度改变。
     */
    private void setProgressChangeLight(float dragDistance, int viewSize) {

        // The share of the view height is scaled by 0.1 on every move. For example, dragging up
        // 300px on a 600px view gives 0.5, and 0.05 is passed on.
        float fraction = dragDistance / viewSize;
        float result = fraction * 0.1f;
        onBrightnessSlide(result);
    }

    /**
     * 视频 声音改变。
     */
    private void setProgressChangeVolume(float dragDistance, int viewSize) {
        float fraction = dragDistance / viewSize;
        // The share of the height is scaled by the maximum and added to the starting volume. For
        // example, with max 15 and start 6, dragging 200px up a 600px view gives 5 + 6 = 11, which
        // is shown as 11/15. Negative results are clamped to 0, and values above the maximum show
        // as full on the indicator.
        float result = fraction * duration + currentProgress;
        if (result <= 0) {
            result = 0;
        }
        if (result > duration) {
            baseViewController.setProgress(duration, duration);
        } else {
            baseViewController.setProgress(Integer.parseInt(decimalFormat.format(result)), duration);
        }
        saveVolume(Integer.parseInt(decimalFormat.format(result)));
    }

    /**
     * 视频 进度条改变。  快进  快退
     */
    private void setProgressChangeProgress(float dragDistance, int viewSize, boolean end) {
        float fraction = dragDistance / viewSize;

        // Only 80% of the duration maps to the full width. For example, with duration 100000 and
        // start 20000, a 540px drag across 1080px gives 0.5 × 80000 + 20000 = 60000. The result is
        // clamped to the range from 0 to the duration, so the committed seek is clamped too.
        float result = fraction * ((float) duration * durationOffset) + currentProgress;
        if (result <= 0) {
            result = 0;
        }
        if (result > duration) {
            result = duration;
            baseViewController.setProgress(duration, duration);
        } else if (result < 0) {
            baseViewController.setProgress(0, duration);
        } else {
            baseViewController.setProgress(Integer.parseInt(decimalFormat.format(result)), duration);
        }
        if (end) {
            DefinitionMsgUtil.onPlayerSeekTo(Integer.parseInt(decimalFormat.format(result)));
        }
    }

    public int getVolumeMax() {
        return VolumeUtil.getInstance().getVolumeMax();
    }

    public int getCurrentVolume() {
        return VolumeUtil.getInstance().getCurrentVolume();
    }

    private void saveVolume(int volume) {
        VolumeUtil.getInstance().saveVolume(volume);
    }

    /**
     * 改变屏幕亮度.
     */
    private void onBrightnessSlide(float percent) {
        float progress = ScreenBrightnessUtil.getInstance().onBrightnessSlide(percent);
        // The indicator shows 100 minus the brightness as a percentage. For example, brightness
        // 0.3 rounds to 30, so 70 of 100 is shown.
        baseViewController.setProgress(100 - Integer.parseInt(decimalFormat.format(progress * 100f)), 100);
    }

    private void setInitLightData() {
        float progress = ScreenBrightnessUtil.getInstance().getBrightness();
        baseViewController.setProgress(100 - Integer.parseInt(decimalFormat.format(progress * 100f)), 100);
    }

    /**
     * Only the layout is emptied here. The baseViewController reference is cleared separately when
     * the touch is released.
     */
    private Runnable removeCenterInfo = new Runnable() {
        @Override
        public void run() {
            linearLayout.removeAllViews();
        }
    };

}
