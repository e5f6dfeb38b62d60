/*
 * Defines what every audio cover view that VCCenterAudioView swaps in must do: rebuild its layout
 * when the screen mode changes, show a title and cover image, and react to start, stop and
 * next-program calls. The public fields cache the screen mode, cover URL and title, so a subclass
 * can re-apply them to freshly inflated widgets. The abstract methods are package-private, so only
 * classes in this package can implement or call them.
 */
package com.android.jsbcplayer.customviews.controllerviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.android.jsbcplayer.beans.PlayerBean;

public abstract class BaseAudioView extends RelativeLayout implements View.OnClickListener {
    /**
     * Set by subclasses in setVideoCurrentState, where it chooses between the full-screen and
     * half-screen layouts.
     */
    public boolean fullScreen = false;
    public boolean portrait = false;
    public String audioHeader, audioTitle;
    private PlayerBean playerBean;

    public BaseAudioView(Context context) {
        super(context);
    }

    public BaseAudioView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public BaseAudioView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 设置播放的全屏半屏和横竖屏
     */
    abstract void setVideoCurrentState(boolean full, boolean portrait);

    public void setPlayerBean(PlayerBean playerBean){
        this.playerBean = playerBean;
    }

    /**
     * 初始化音频界面
     */
    abstract void initAudioView(Context context, int resId);

    /**
     * 音频停止播放
     */
    abstract void onAudioStop();

    /**
     * 音频开始播放
     */
    abstract void onAudioStart();

    /**
     * 下一个音频
     */
    abstract void onNextProgram();

    abstract void setAudioVolume(int left, int right);


    /**
     * 设置标题
     */
    abstract void setAudioTitle(String title);

    /**
     * 设置播放内容的封面
     */
    abstract void setAudioHeader(String url);

    abstract void setParentSize(int w, int h);

    abstract void setTitleColor(String color);

    @Override
    public void onClick(View v) {

    }

}
