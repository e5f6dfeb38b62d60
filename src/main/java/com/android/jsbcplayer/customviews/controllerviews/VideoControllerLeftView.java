/*
 * Shows the bean's left-side units in a single row. Each constructor inflates the same layout
 * through initControllerView, which binds linearLeft before any bean arrives. setControllerBean
 * then clears and refills that row on every call.
 */
package com.android.jsbcplayer.customviews.controllerviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.android.jsbcmasterapp.R;
import com.android.jsbcmasterapp.Res;
import com.android.jsbcplayer.beans.LocationChildBean;
import com.android.jsbcplayer.beans.SmallestUnitBean;
import com.android.jsbcplayer.customviews.smallUtils.BaseSmallestUnitView;

public class VideoControllerLeftView extends BaseViewController<LocationChildBean> {

    private boolean locked = true;//是否固定状态

    private LinearLayout linearLeft;

    public VideoControllerLeftView(Context context) {
        super(context);
        initControllerView(context, Res.getLayoutID("layout_video_controller_left_view"));
    }

    public VideoControllerLeftView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initControllerView(context, Res.getLayoutID("layout_video_controller_left_view"));
    }

    public VideoControllerLeftView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initControllerView(context, Res.getLayoutID("layout_video_controller_left_view"));
    }


    @Override
    public void initControllerView(Context context, int resource) {
        super.initControllerView(context, resource);

        // linearLeft must be bound here before setControllerBean runs, because that method calls
        // removeAllViews on it without a null check.
        linearLeft = (LinearLayout) findViewById(R.id.linear_left);

        initEvent();
    }

    @Override
    public void initEvent() {

    }

    @Override
    public void setControllerBean(LocationChildBean childBean) {
        super.setControllerBean(childBean);

        // A null bean or a null left list hides the view and returns before linearLeft is touched.
        // An empty list still shows the view, but its row stays empty.
        if(childBean != null && childBean.getLeft() != null){
            showSelf(true);
        }else{
            showSelf(false);
            return;
        }

        // Clearing first keeps repeated calls from stacking units from earlier beans.
        linearLeft.removeAllViews();

        for(SmallestUnitBean unitBean : childBean.getLeft()){

            // No detach is done here, so the view returned by getSmallestUnitView must not already
            // have a parent, or addView throws IllegalStateException.
            BaseSmallestUnitView unitView = unitBean.getSmallestUnitView();
            unitView.setControllerManager(false);
            // Side units get a fixed 44 by 44 image and pass false to setControllerManager.
            unitView.setImageSize(44,44);
            linearLeft.addView(unitView);
        }
    }

    @Override
    public void showController() {
        super.showController();
    }

}
