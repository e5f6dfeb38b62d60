/*
 * Builds a top bar with left, centre and right slots from a LocationChildBean. initLayoutRes
 * removes every child and inflates one of three layouts based on full-screen and orientation, and
 * initControllerView rebinds the three slot fields to the new layout. showController sizes the
 * slots, then posts message 21 to mHandler, which fills left, then right 50ms later, then centre
 * another 50ms later. Unit views are cached by key in unitViewMap and detached from any old parent
 * before reuse, so the same instances move across layout swaps. The constructors inflate nothing,
 * so initLayoutRes must run before showController meets a non-empty bean.
 */
package com.android.jsbcplayer.customviews.controllerviews;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcplayer.beans.LocationChildBean;
import com.android.jsbcplayer.beans.SmallestUnitBean;
import com.android.jsbcplayer.customviews.smallUtils.BaseSmallestUnitView;

import java.util.HashMap;
import java.util.Map;

import ren.solid.library.utils.ViewUtils;

public class VideoControllerTopView extends BaseViewController<LocationChildBean> {

    /**
     * Keyed by SmallestUnitBean.key and never cleared, so it outlives layout swaps. If the same
     * key appears in two lists, the later slot detaches the shared view and keeps it.
     */
    private Map<String,BaseSmallestUnitView> unitViewMap = new HashMap<>();

    private LinearLayout topLeft,topCenter,topRight;

    private int videoType;
    private String title,videoTypeName;

    private boolean viewingModeVideo = true;

    /**
     * Messages form a chain: 21 fills left and schedules 22, 22 fills right and schedules 23, 23
     * fills centre. Returning false lets Handler's own handleMessage run after this callback.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            if(msg.what == 21){

                initTopLeft();

                // Posting to msg.getTarget() keeps the chain on this same handler, spaced by 50ms.
                msg.getTarget().sendEmptyMessageDelayed(22,50);
            }else if(msg.what == 22){

                initTopRight();

                msg.getTarget().sendEmptyMessageDelayed(23,50);
            }else if(msg.what == 23){

                initTopCenter();

            }

            return false;
        }
    });

    public VideoControllerTopView(Context context) {
        super(context);
    }

    public VideoControllerTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoControllerTopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initControllerView(Context context, int resource) {
        super.initControllerView(context, resource);

        topLeft = (LinearLayout) findViewById(Res.getWidgetID("linear_t_left"));
        topCenter = (LinearLayout) findViewById(Res.getWidgetID("linear_t_center"));
        topRight = (LinearLayout) findViewById(Res.getWidgetID("linear_t_right"));
    }

    @Override
    public void setVideoCurrentState(boolean fullScreen, boolean portrait) {
        super.setVideoCurrentState(fullScreen, portrait);

        // initLayoutRes throws away the old slot containers, so showController has to run after it
        // to refill the new ones.
        initLayoutRes(fullScreen, portrait);

        showController();
    }

    @Override
    public void initLayoutRes(boolean fullScreen, boolean portrait) {
        super.initLayoutRes(fullScreen, portrait);

        // All children are removed first, so the newly inflated layout replaces the old one
        // instead of being added beside it.
        removeAllViews();

        if(fullScreen){

            if(portrait){//竖屏全屏
                initControllerView(getContext(), Res.getLayoutID("layout_video_controller_top_fs_portrait_view"));
            }else{//横屏全屏
                initControllerView(getContext(), Res.getLayoutID("layout_video_controller_top_fs_landspace_view"));
            }

        }else{//小屏

            initControllerView(getContext(),Res.getLayoutID("layout_video_controller_top_view"));
        }

    }

    @Override
    public void setControllerBean(LocationChildBean childBean) {
        super.setControllerBean(childBean);

        showController();
    }

    @Override
    public void showController() {
        super.showController();

        // Only a null bean, or all three lists null, hides the bar; empty lists still show it.
        if(controllerBean == null || (controllerBean.getLeft() == null && controllerBean.getCenter() == null && controllerBean.getRight() == null)){
            //隐藏自身
            showSelf(false);
        }else{
            //显示自身
            showSelf(true);

            topLeft.removeAllViews();
            topCenter.removeAllViews();
            topRight.removeAllViews();

            if(controllerBean.getLeft() != null){
                int size = controllerBean.getLeft().size();
                ViewGroup.LayoutParams layoutParams = topLeft.getLayoutParams();
                // The slot width is 44dp per unit. For example, 2 units at density 3 gives 2 × 132
                // = 264px, and an empty list gives 0.
                layoutParams.width = size * ViewUtils.dp2px(getContext(),44);
                topLeft.setLayoutParams(layoutParams);
            }
            if(controllerBean.getRight() != null){
                int size = controllerBean.getRight().size();
                ViewGroup.LayoutParams layoutParams = topRight.getLayoutParams();
                layoutParams.width = size * ViewUtils.dp2px(getContext(),44);
                topRight.setLayoutParams(layoutParams);
            }

            // Inside this branch fullScreen is false, so paddingDP resolves to 28dp. For example,
            // at density 3 with parentWidth 1080, left 264 and right 132, the centre slot gets
            // 1080 − 264 − 132 − 84 = 600px.
            if(parentWidth > 0 && !fullScreen){//小屏
                int paddingDP = fullScreen && !portrait ? ViewUtils.dp2px(getContext(),116) : ViewUtils.dp2px(getContext(),28);//下面几个ui的最小距离

                int leftSpace = topLeft.getLayoutParams().width;
                int rightSpace = topRight.getLayoutParams().width;
                ViewGroup.LayoutParams layoutParams = topCenter.getLayoutParams();
                layoutParams.width = parentWidth - leftSpace - rightSpace - paddingDP;
                topCenter.setLayoutParams(layoutParams);
            }

            // Every call posts a fresh chain. If two chains run, the cache plus the detach step
            // make the second one move the same views rather than add copies.
            mHandler.sendEmptyMessage(21);
        }
    }

    @Override
    public void initEvent() {

    }

    @Override
    public void onClick(View v) {
    }

    /**
     * These setters return this so calls can be chained.
     */
    public VideoControllerTopView setTopTitle(String title){
        this.title = title;
        return this;
    }

    public VideoControllerTopView setVideoType(int videoTypeCode,String videoTypeName){
        this.videoType = videoTypeCode;
        this.videoTypeName = videoTypeName;
        return this;
    }
    public VideoControllerTopView setViewingMode(boolean isVideo){
        this.viewingModeVideo = isVideo;
        return this;
    }

    private void initTopLeft(){
        // controllerBean is read when the handler message runs, not when it was posted.
        if(controllerBean.getLeft() != null) {
            topLeft.setVisibility(VISIBLE);
            for (SmallestUnitBean unitBean : controllerBean.getLeft()) {
                BaseSmallestUnitView unitView;
                // A cached view may still sit in a discarded layout or another slot, and addView
                // throws if the child already has a parent.
                if(unitViewMap.get(unitBean.key) != null){
                    unitView = unitViewMap.get(unitBean.key);
                    //判断是否有父视图
                    if(unitView.getParent() != null){
                        ((ViewGroup)unitView.getParent()).removeView(unitView);
                    }
                }else{
                    unitView = unitBean.getSmallestUnitView();
                    unitViewMap.put(unitBean.key,unitView);
                    // New top units pass true to setControllerManager, whereas the side views pass
                    // false; both use a 44 by 44 image.
                    unitView.setControllerManager(true);
                    unitView.setImageSize(44, 44);
                }
                topLeft.addView(unitView);
            }
        }else{
            // A missing left list removes the slot from layout with GONE.
            topLeft.setVisibility(GONE);
        }
    }
    private void initTopCenter(){
        if(controllerBean.getCenter() != null) {
            topCenter.setVisibility(VISIBLE);
            for (SmallestUnitBean unitBean : controllerBean.getCenter()) {
                BaseSmallestUnitView unitView;
                if(unitViewMap.get(unitBean.key) != null){
                    unitView = unitViewMap.get(unitBean.key);
                    if(unitView.getParent() != null){
                        ((ViewGroup)unitView.getParent()).removeView(unitView);
                    }
                }else{
                    unitView = unitBean.getSmallestUnitView();
                    unitViewMap.put(unitBean.key,unitView);
                    unitView.setControllerManager(true);
                    unitView.setImageSize(44,44);
                }
                topCenter.addView(unitView);
            }
        }else{
            // The centre uses INVISIBLE rather than GONE, so its computed width still takes up
            // space between the side slots.
            topCenter.setVisibility(INVISIBLE);
        }
    }
    private void initTopRight(){
        if(controllerBean.getRight() != null) {
            topRight.setVisibility(VISIBLE);
            for (SmallestUnitBean unitBean : controllerBean.getRight()) {
                BaseSmallestUnitView unitView;
                if(unitViewMap.get(unitBean.key) != null){
                    unitView = unitViewMap.get(unitBean.key);
                    if(unitView.getParent() != null){
                        ((ViewGroup)unitView.getParent()).removeView(unitView);
                    }
                }else{
                    unitView = unitBean.getSmallestUnitView();
                    unitViewMap.put(unitBean.key,unitView);
                    unitView.setControllerManager(true);
                    unitView.setImageSize(44,44);
                }
                topRight.addView(unitView);
            }

        }else{
            // A missing right list collapses the slot with GONE, like the left one.
            topRight.setVisibility(GONE);
        }
    }


}
