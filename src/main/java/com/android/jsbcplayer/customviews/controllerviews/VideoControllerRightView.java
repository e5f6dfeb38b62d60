/*
 * Renders up to maxChildren right-side units, each in its own 44dp-high cell, over a background
 * sized to match. The constructors inflate the layout, bind the two containers, then call
 * showController. setControllerBean and setVideoCurrentState both end in showController, which
 * rebuilds the cells from the current bean each time. Visibility is finally decided by the bean's
 * right list, because showController calls showSelf after any other showSelf call.
 */
package com.android.jsbcplayer.customviews.controllerviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcplayer.beans.LocationChildBean;
import com.android.jsbcplayer.beans.SmallestUnitBean;
import com.android.jsbcplayer.customviews.smallUtils.BaseSmallestUnitView;

import java.util.Timer;
import java.util.TimerTask;

import ren.solid.library.utils.ViewUtils;

public class VideoControllerRightView extends BaseViewController<LocationChildBean> {

    private LinearLayout linearBg,linearRight;
    private boolean showSelf = false;
    private boolean isVideo = true;
    /**
     * Caps how many right-side units are laid out; any beyond the fourth are left out.
     */
    private int maxChildren = 4;
    private int timingTime = 0;

    private Timer timer;
    private TimerTask timerTask;

    public VideoControllerRightView(Context context) {
        super(context);
        initControllerView(context, Res.getLayoutID("layout_video_controller_right_view"));
    }

    public VideoControllerRightView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initControllerView(context, Res.getLayoutID("layout_video_controller_right_view"));
    }

    public VideoControllerRightView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initControllerView(context, Res.getLayoutID("layout_video_controller_right_view"));
    }


    @Override
    public void initControllerView(Context context, int resource) {
        super.initControllerView(context, resource);

        linearBg = (LinearLayout) findViewById(Res.getWidgetID("linear_right_bg"));
        linearRight = (LinearLayout) findViewById(Res.getWidgetID("linear_right"));

        // This runs during construction, so if no bean has been set yet, the null check in
        // showController hides the view.
        showController();
    }

    @Override
    public void initLayoutRes(boolean fullScreen, boolean portrait) {
        super.initLayoutRes(fullScreen, portrait);

    }

    @Override
    public void setVideoCurrentState(boolean fullScreen, boolean portrait) {
        super.setVideoCurrentState(fullScreen, portrait);

        initLayoutRes(fullScreen, portrait);

        // The showSelf call chosen here is followed by showController, whose own showSelf call
        // replaces it, so the bean's right list decides the final visibility.
        if(fullScreen && !portrait){//横屏全屏

            showSelf(true);

        }else{

            showSelf(false);

        }

        showController();
    }

    @Override
    public void setControllerBean(LocationChildBean controllerBean) {
        // The field is assigned directly rather than through super.setControllerBean, and the
        // cells are rebuilt at once.
        this.controllerBean = controllerBean;
        showController();
    }

    @Override
    public void showController() {
        super.showController();
        // Unlike the left view, an empty right list also hides this view.
        if(controllerBean == null || controllerBean.getRight() == null || controllerBean.getRight().isEmpty() ){

            //隐藏自身
            showSelf(false);

        }else {

            //显示自身
            showSelf(true);

            linearRight.removeAllViews();

            int child = controllerBean.getRight().size();

            // With 6 units, child becomes 4, so the background becomes 176dp high and only the
            // first four units are added.
            if (child > maxChildren) child = maxChildren;

            ViewGroup.LayoutParams layoutParams = linearBg.getLayoutParams();
            // The background height is 44dp for each shown unit and its width is a fixed 44dp,
            // both converted to pixels for the current density.
            layoutParams.height = ViewUtils.dp2px(getContext(),child * 44);
            layoutParams.width = ViewUtils.dp2px(getContext(),44);
            linearBg.setLayoutParams(layoutParams);

            for(int i=0;i<child;i++){

                SmallestUnitBean unitBean = this.controllerBean.getRight().get(i);

                // Each unit sits in a wrapper with wrap-content width and 44dp height, centred
                // vertically, so each cell lines up with its 44dp slice of the background.
                LinearLayout linear = new LinearLayout(getContext());
                linear.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewUtils.dp2px(getContext(), 44)
                ));
                linear.setGravity(Gravity.CENTER_VERTICAL);

                BaseSmallestUnitView unitView = unitBean.getSmallestUnitView();
                unitView.setControllerManager(false);
                // The image gets wrap-content width with height 44, so its width is left to the
                // unit's own content.
                unitView.setImageSize(ViewGroup.LayoutParams.WRAP_CONTENT,44);

                linear.addView(unitView);

                linearRight.addView(linear);
            }
        }
    }

    @Override
    public void initEvent() {
        super.initEvent();

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

}
