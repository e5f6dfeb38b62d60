/*
 * Center overlay that shows a progress bar and a time label for the playback position.
 */
package com.android.jsbcplayer.customviews.controllerviews;

import android.content.Context;
import android.widget.ProgressBar;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.view.baseview.CTextView;
import com.android.jsbcplayer.beans.LocationChildBean;
import com.android.jsbcplayer.utils.PlayerSettingUtil;

public class VCCenterProgressView extends BaseViewController<LocationChildBean> {
    private ProgressBar progressBar;
    private CTextView ctvTime;

    public VCCenterProgressView(Context context) {
        super(context);
        // The only constructor inflates the layout at once, so the widget fields are set before
        // any setProgress call.
        initControllerView(context, Res.getLayoutID("layout_video_controller_center_progress"));
    }

    @Override
    public void initControllerView(Context context, int resId) {
        super.initControllerView(context, resId);
        progressBar = findViewById(Res.getWidgetID("pb_anim"));
        ctvTime= findViewById(Res.getWidgetID("tv_progress"));
    }

    @Override
    public void setProgress(int position, int duration) {
        super.setProgress(position, duration);
        if (progressBar!=null){
            // Max is set before progress so the position is measured against the current duration;
            // for example, position 30000 of 60000 fills half the bar.
            progressBar.setMax(duration);
            progressBar.setProgress(position);
        }
        if (ctvTime!=null){
            // The position is divided by 1000 before formatting, with the fraction dropped by
            // integer division; for example, 65500 becomes 65.
            ctvTime.setText(PlayerSettingUtil.getTimeString(position/1000,true));
        }
    }
}
