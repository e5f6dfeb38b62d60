/*
 * Loading indicator widget: it inflates its layout, starts a looping Lottie animation and shows
 * itself during construction. It shows the app logo as a cover only when PlayerSettingUtil returns
 * an app bitmap. An ActualTimer reports network speed through a private handler, which writes each
 * reading into the speed label through setTextValue. showSelf starts that timer when the view is
 * shown.
 */
package com.android.jsbcplayer.customviews.smallUtils;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.airbnb.lottie.LottieAnimationView;
import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.view.baseview.CImageView;
import com.android.jsbcmasterapp.view.baseview.CTextView;
import com.android.jsbcplayer.utils.ActualTimer;
import com.android.jsbcplayer.utils.PlayerSettingUtil;
import com.android.jsbcplayer.utils.SmallestViewKeys;

/**
 * 加载中loading
 * <p>
 */
public class ControllerSmallestLoadingView extends BaseSmallestUnitView {

    //控件
    private LottieAnimationView lottieLoading;
    private CTextView ctvLoadingSpeed;
    //数据
    private Handler handler;
    /**
     * handler and actualTimer are assigned in initView during the superclass constructor, so
     * neither has an initializer that would reset it afterwards.
     */
    private ActualTimer actualTimer;

    public ControllerSmallestLoadingView(Context context) {
        super(context);
    }

    public ControllerSmallestLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ControllerSmallestLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initView(Context context) {
        super.initView(context);
        LayoutInflater.from(context).inflate(Res.getLayoutID("layout_vc_loading"), this);
        //view
        CImageView civLoadCover = findViewById(Res.getWidgetID("civ_load_cover"));
        lottieLoading = findViewById(Res.getWidgetID("civ_load_anim"));
        ctvLoadingSpeed = findViewById(Res.getWidgetID("tv_load_speed"));
        //数据设置
        if (handler == null) {
            initHandler();
        }
        // The timer must exist before showSelf(true) below, because the showSelf override starts
        // it.
        actualTimer = new ActualTimer(getContext(), handler);
        //动画设置
        lottieLoading.setImageAssetsFolder(SmallestViewKeys.LOTTIE_LOADING_FOLDER);
        lottieLoading.setAnimation(SmallestViewKeys.LOTTIE_LOADING);
        lottieLoading.loop(true);
        lottieLoading.playAnimation();
        showSelf(true);

        if (PlayerSettingUtil.getAppBitmap(getContext()) == null) {
            civLoadCover.setVisibility(View.GONE);
        } else {
            civLoadCover.setVisibility(View.VISIBLE);
            // The logo is set only when the resource lookup finds it, meaning an id above 0.
            if (Res.getMipMapID("applogo_light") > 0) {
                civLoadCover.setImageResource(Res.getMipMapID("applogo_light"));
            }
        }
    }

    private void initHandler() {
        handler = new Handler(msg -> {
            if (msg.what == ActualTimer.ACTUAL_NET_SPEED) {
                // The label is the localized load_net_speed string, a space, and the message
                // object's text.
                setTextValue(getResources().getString(Res.getStringID("load_net_speed")) + " " + msg.obj.toString());
            }
            return false;
        });
    }

    @Override
    public void setLoadingCoverImage(String imgBean) {
        super.setLoadingCoverImage(imgBean);
    }

    @Override
    public void setLoadingCoverImage(int imgBean) {
        super.setLoadingCoverImage(imgBean);
    }

    /**
     * 设置Lottie动画，非网络地址时使用默认动画
     */
    public void setLottieAnim(String uri) {
        // Only a value that is not an http URL resets the animation to the bundled loading
        // animation.
        if (!TextUtils.isEmpty(uri) && uri.startsWith("http")) {
        } else {
            lottieLoading.setAnimation(SmallestViewKeys.LOTTIE_LOADING);
        }
    }

    @Override
    public void showSelf(boolean visible) {
        super.showSelf(visible);
        if (visible) {
            // The speed timer is started on every request to show.
            actualTimer.startTimer();
            if (getVisibility() == View.VISIBLE) {
                return;
            }
            lottieLoading.playAnimation();
        } else {
            if (getVisibility() == View.GONE) {
                return;
            }
            actualTimer.stopTimer();
            if (lottieLoading.isAnimating()) {
                lottieLoading.resumeAnimation();
            }
        }
    }

    public void setTextValue(String timingRemark) {
        super.setTextValue(timingRemark);
        // Receives both the speed readings from the handler and any text routed here by the base
        // class.
        ctvLoadingSpeed.setText(timingRemark);
    }

}
