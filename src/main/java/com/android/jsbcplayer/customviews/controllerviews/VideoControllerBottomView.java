/*
 * Builds the player's bottom bar, made of a left button group, a right button group and a seek
 * bar, from a LocationChildBean. Every screen-state change inflates one of three layouts (inline,
 * full-screen portrait or full-screen landscape) and then runs showController again.
 * showController hides the bar when the bean has none of the three parts, sets the widths of the
 * side containers, gives the seek container the width left over, and then fills all three through
 * a chain of handler messages. Unit views found in unitViewMap under their key are detached from
 * any earlier parent and reused instead of being created again.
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

import com.android.jsbcmasterapp.Res;
import com.android.jsbcplayer.beans.LocationChildBean;
import com.android.jsbcplayer.beans.SmallestUnitBean;
import com.android.jsbcplayer.customviews.smallUtils.BaseSmallestUnitView;
import com.android.jsbcplayer.customviews.smallUtils.ControllerSmallestSeekView;
import com.android.jsbcplayer.utils.SmallestViewKeys;

import java.util.HashMap;
import java.util.Map;

import ren.solid.library.utils.ViewUtils;

/**
 * 底部功能页面控制器
 */
public class VideoControllerBottomView extends BaseViewController<LocationChildBean> {

    private LinearLayout frameSeek;
    private LinearLayout bottomLeft;
    private LinearLayout bottomRight;

    /**
     * Unit views are looked up here by unit key. A hit is reused after being removed from its old
     * parent; a miss builds a new view from the bean.
     */
    private Map<String, BaseSmallestUnitView> unitViewMap = new HashMap<>();

    public VideoControllerBottomView(Context context) {
        super(context);
    }

    public VideoControllerBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoControllerBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initControllerView(Context context, int layoutID) {
        // The layout is inflated into this view itself. initLayoutRes clears the old children
        // first, so only one layout is present at a time.
        LayoutInflater.from(context).inflate(layoutID, this);
        frameSeek = (LinearLayout) findViewById(Res.getWidgetID("fl_b_progress"));
        bottomLeft = (LinearLayout) findViewById(Res.getWidgetID("linear_b_left"));
        bottomRight=(LinearLayout) findViewById(Res.getWidgetID("linear_b_right"));
        initEvent();
        // Running showController at the end fills the freshly inflated containers from the current
        // bean.
        showController();
    }

    @Override
    public void initEvent() {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void setControllerBean(LocationChildBean controllerBean) {
        super.setControllerBean(controllerBean);
        // Setting a new bean rebuilds the bar at once, using the containers of the current layout.
        showController();
    }

    @Override
    public void setVideoCurrentState(boolean isFullScreen, boolean isPortrait) {
        super.setVideoCurrentState(isFullScreen, isPortrait);
        // Every state change inflates the layout again. The frameSeek, bottomLeft and bottomRight
        // fields then point at the new containers.
        initLayoutRes(isFullScreen, isPortrait);
    }

    @Override
    public void initLayoutRes(boolean isFullScreen, boolean isPortrait) {
        // Removing the old layout first stops a second copy from being stacked under the new one.
        removeAllViews();
        if (isFullScreen){
            if (isPortrait){
                initControllerView(getContext(), Res.getLayoutID("layout_video_controller_bottom_fs_portrait_view"));
            }else{
                initControllerView(getContext(), Res.getLayoutID("layout_video_controller_bottom_fs_landspces_view"));
            }
        }else{
            initControllerView(getContext(), Res.getLayoutID("layout_video_controller_bottom_view"));
        }
    }

    public void setCurrentProgress(long currentProgress, long duration) {

    }

    @Override
    public void setProgress(int currentProgress, int duration) {
        super.setProgress(currentProgress, duration);
    }

    @Override
    public void showController() {
        super.showController();
        // The whole bar is hidden when the bean is null or when the left, right and seek-bar parts
        // are all null. A non-null but empty list still shows the bar.
        if (controllerBean==null||(controllerBean.getSeekBar()==null&&controllerBean.getLeft()==null&&controllerBean.getRight()==null)){
            showSelf(false);
            return;
        }
        showSelf(true);
        frameSeek.removeAllViews();
        bottomLeft.removeAllViews();
        bottomRight.removeAllViews();
        if (controllerBean.getLeft()!=null){
            // In every screen state the left group is 44dp per entry. For example, 2 entries give
            // 88dp, which is 264px where 1dp is 3px.
            int num=controllerBean.getLeft().size();
            ViewGroup.LayoutParams params=bottomLeft.getLayoutParams();
            if (!fullScreen||portrait){
                params.width = num* ViewUtils.dp2px(getContext(),44);
            }else{
                params.width = num* ViewUtils.dp2px(getContext(),44);
            }
            bottomLeft.setLayoutParams(params);
        }
        if (controllerBean.getRight()!=null){
            ViewGroup.LayoutParams params=bottomRight.getLayoutParams();
            // The right group's width is the sum of each unit's own size, with each size converted
            // from dp separately. For example, sizes 44 and 60 at 3px per dp give 132 + 180 =
            // 312px.
            int num=0;
            for (SmallestUnitBean unitBean:controllerBean.getRight()) {
                num=num+ViewUtils.dp2px(getContext(),unitBean.getSmallestSize());
            }
            params.width =num;
            bottomRight.setLayoutParams(params);
        }
        // The seek container is sized only inline and only once parentWidth is known. It gets the
        // parent width minus both side groups minus 18dp. For example, 1080 − 264 − 312 − 54 =
        // 450px at 3px per dp.
        if (parentWidth>0&&!fullScreen){
            ViewGroup.LayoutParams params=frameSeek.getLayoutParams();
            int parentW=parentWidth;
            int leftW=bottomLeft.getLayoutParams().width;
            int rightW=bottomRight.getLayoutParams().width;
            int offsetMargin=ViewUtils.dp2px(getContext(),18);
            params.width =parentW-leftW-rightW-offsetMargin;
            frameSeek.setLayoutParams(params);
        }
        // Filling the containers is deferred through the handler; messages 11, 12 and 13 build the
        // left group, the right group and then the seek bar, in that order. A build still pending
        // from an earlier call is dropped, since the containers were just emptied.
        mHandler.removeCallbacksAndMessages(null);
        // Posting message 11 starts the chain in which each step sends the next one.
        mHandler.sendEmptyMessage(11);

    }

    /**
     * Returns true only for the play/pause and next-program keys.
     */
    private boolean isLeft(String key){
        return key.equals(SmallestViewKeys.PLAY_OR_PAUSE)||key.equals(SmallestViewKeys.NEXT_PROGRAM);
    }

    /**
     * Returns true for the speed, small-play, definition, program and full-screen keys.
     */
    private boolean isRight(String key){
        return key.equals(SmallestViewKeys.SPEED)||key.equals(SmallestViewKeys.PLAY_SMALL)||key.equals(SmallestViewKeys.DEFINITION)||
                key.equals(SmallestViewKeys.PROGRAM)||key.equals(SmallestViewKeys.FULL_SCREEN);
    }

    private boolean isSpecial(String key){
        return key.equals(SmallestViewKeys.SPEED)||key.equals(SmallestViewKeys.DEFINITION)||key.equals(SmallestViewKeys.PROGRAM);
    }

    /**
     * This is the last step of the handler chain. It adds a new seek view that fills frameSeek and
     * passes it the whole bean.
     */
    private void initSeekBar(){
        if (controllerBean.getSeekBar()!=null){
            ControllerSmallestSeekView seekView=new ControllerSmallestSeekView(getContext());
            seekView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT));
            seekView.setControllerManager(true);
            seekView.setUnitData(controllerBean);
            frameSeek.addView(seekView);
        }
    }

    /**
     * Entries are added in list order. The entry at index 1 gets a 44×18 image and all the others
     * get 44×44. A null list hides the container instead.
     */
    private void initBottomLeft(){
        if (controllerBean.getLeft()!=null){
            BaseSmallestUnitView unitView;
            for (int i=0;i<controllerBean.getLeft().size();i++){

                if (unitViewMap.get(controllerBean.getLeft().get(i).key)!=null){
                    unitView = unitViewMap.get(controllerBean.getLeft().get(i).key);
                    if (unitView.getParent()!=null){
                        ((ViewGroup)unitView.getParent()).removeView(unitView);
                    }
                }else{
                    unitView = controllerBean.getLeft().get(i).getSmallestUnitView();
                    unitView.setControllerManager(true);
                    if (i==1){
                        unitView.setImageSize(44,18);
                    }else{
                        unitView.setImageSize(44,44);
                    }

                }
                bottomLeft.addView(unitView);
            }
        }else{
            bottomLeft.setVisibility(GONE);
        }
    }

    /**
     * Every right-side entry gets a 44×44 image. A null list hides the container.
     */
    private void initBottomRight(){

        if (controllerBean.getRight()!=null){

            BaseSmallestUnitView unitView;
            for (int i=0;i<controllerBean.getRight().size();i++){
                if (unitViewMap.get(controllerBean.getRight().get(i).key)!=null){
                    unitView = unitViewMap.get(controllerBean.getLeft().get(i).key);
                    if (unitView.getParent()!=null){
                        ((ViewGroup)unitView.getParent()).removeView(unitView);
                    }
                }else{
                    unitView = controllerBean.getRight().get(i).getSmallestUnitView();
                    unitView.setControllerManager(true);
                    unitView.setImageSize(44,44);
                }
                bottomRight.addView(unitView);
            }
        }else{
            bottomRight.setVisibility(GONE);
        }
    }

    /**
     * The handler is built as the view is constructed, so it uses the constructing thread's
     * looper. Each build step runs in its own message, and the steps follow in the order 11, 12,
     * 13.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 11) {
                initBottomLeft();
                msg.getTarget().sendEmptyMessage(12);
            } else if (msg.what == 12) {
                initBottomRight();
                msg.getTarget().sendEmptyMessage(13);
            } else if (msg.what == 13) {
                initSeekBar();
            }
            return false;
        }
    });
}
