/*
 * Shows a Lottie animation in the player's centre that tracks a volume or brightness level. The
 * constructor stores the type before inflating, so that initControllerView can pick the matching
 * animation assets. After that, setProgress turns a current/maximum pair into a fraction and moves
 * the animation to that point.
 */
package com.android.jsbcplayer.customviews.controllerviews;

import android.content.Context;
import android.util.Log;

import com.airbnb.lottie.LottieAnimationView;
import com.android.jsbcmasterapp.Res;
import com.android.jsbcplayer.beans.LocationChildBean;
import com.android.jsbcplayer.utils.SmallestViewKeys;

public class VCCenterVolumeLightView extends BaseViewController<LocationChildBean> {

    private int type = 0;

    public static int VOLUME = 1;
    public static int LIGHT = 2;

    private LottieAnimationView lottieAnimationView;

    public VCCenterVolumeLightView(Context context,int type) {
        super(context);
        // This must be assigned before initControllerView is called on the next line, because the
        // asset branch below reads it.
        this.type=type;
        initControllerView(context, Res.getLayoutID("layout_video_controller_center_volume_light"));
    }

    @Override
    public void initControllerView(Context context, int layoutID) {
        super.initControllerView(context, layoutID);
        lottieAnimationView = findViewById(Res.getWidgetID("lottie_anim"));
        if (type == VOLUME) {
            lottieAnimationView.setImageAssetsFolder(SmallestViewKeys.LOTTIE_VOLUME_FOLDER);
            lottieAnimationView.setAnimation(SmallestViewKeys.LOTTIE_VOLUME);
        } else if(type == LIGHT){
            lottieAnimationView.setImageAssetsFolder(SmallestViewKeys.LOTTIE_LIGHT_FOLDER);
            lottieAnimationView.setAnimation(SmallestViewKeys.LOTTIE_LIGHT);
        }else{
            lottieAnimationView.setImageAssetsFolder(SmallestViewKeys.LOTTIE_LIGHT_FOLDER);
            lottieAnimationView.setAnimation(SmallestViewKeys.LOTTIE_LIGHT);
        }

    }

    @Override
    public void setProgress(int currentProgress, int duration) {
        super.setProgress(currentProgress, duration);
        // The float multiply avoids integer division. For example, 6 of 15 gives 0.4, so the
        // animation shows 40% of its way through.
        float fraction=currentProgress*1.0f/duration;
        Log.d("------------", "volume/light  progress :" + fraction);
        if (lottieAnimationView!=null){
            lottieAnimationView.setProgress(fraction);
        }
    }
}
