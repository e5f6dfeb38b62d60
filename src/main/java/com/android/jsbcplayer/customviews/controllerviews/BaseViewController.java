/*
 * Base for the player's overlay controllers, a RelativeLayout typed by the bean it is given.
 * Subclasses inflate their layout into this view through initControllerView, then override the
 * empty hooks they need, such as progress, clicks, layout and events. The base itself only records
 * screen mode, parent size and the bean, and handles showing and hiding.
 */
package com.android.jsbcplayer.customviews.controllerviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.android.jsbcplayer.beans.LocationChildBean;
import com.android.jsbcplayer.beans.SmallestUnitBean;

/**
 * 音频视频播放控制界面的父类
 */
public class BaseViewController<T extends LocationChildBean> extends RelativeLayout implements View.OnClickListener {
    public int parentWidth, parentHeight;
    public boolean fullScreen = false;
    public boolean portrait = false;
    /**
     * Holds the last non-null bean passed to setControllerBean and stays null until one arrives.
     */
    public T controllerBean;

    public BaseViewController(Context context) {
        super(context);
    }

    public BaseViewController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseViewController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 初始化viewcontroller的界面
     */
    public void initControllerView(Context context, int resId){
        // Inflates with this view as the root, so the layout's children are attached directly and
        // subclasses can find them with findViewById right after this call.
        LayoutInflater.from(context).inflate(resId, this);
    }


    public void setVideoCurrentState(boolean full, boolean portrait) {
        this.fullScreen = full;
        this.portrait = portrait;
    }

    /**
     * 初始化纵横屏和全频半频的布局
     */
    public void initLayoutRes(boolean fullScreen, boolean portrait) {

    }

    /**
     * 初始化控件事件
     */
    public void initEvent() {

    }

    /**
     * 设置bean的数值画对应的视图
     */
    public void setControllerBean(T controllerBean) {
        // A null bean is ignored, so the previously set bean stays in place rather than being
        // cleared.
        if (controllerBean == null) {
            return;
        }
        this.controllerBean = controllerBean;
    }

    /**
     * 显示自己
     */
    public void showSelf(boolean isShow) {
        if (isShow) {
            setVisibility(VISIBLE);
        } else {
            // Uses GONE rather than INVISIBLE, so a hidden controller takes no layout space.
            setVisibility(GONE);
        }
    }

    /**
     * 如果可见就隐藏，如果隐藏就可见
     */
    public void hideOrShow() {
        // Any state other than VISIBLE, including INVISIBLE, turns into VISIBLE.
        if (getVisibility() == View.VISIBLE) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
        }
    }

    /**
     * 显示控制图层
     */
    public void showController() {

    }

    public void setParentSize(int w, int h) {
        parentWidth = w;
        parentHeight = h;

    }

    /**
     * 设置点击事件
     */
    @Override
    public void onClick(View v) {


    }

    /**
     * 设置播放的进度
     */
    public void setProgress(int position, int duration) {

    }

    /**
     * 电台的横竖屏的切换
     */
    public void setAudioType(int audioType) {

    }

    /**
     * 小类型的点击事件
     */
    public void smallestUnitClick(SmallestUnitBean smallestUnitByAction) {

    }
}
