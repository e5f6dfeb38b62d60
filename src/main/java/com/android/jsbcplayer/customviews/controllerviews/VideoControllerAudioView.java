/*
 * Controller view that keeps an audio title and header and passes them, together with screen-state
 * changes, to an inner BaseAudioView whenever that field is non-null. The setters store their
 * value even while no inner view exists, and they return this so that calls can be chained.
 */
package com.android.jsbcplayer.customviews.controllerviews;

import android.content.Context;
import android.util.AttributeSet;

import com.android.jsbcplayer.beans.LocationChildBean;

public class VideoControllerAudioView extends BaseViewController<LocationChildBean> {

    private String audioTitle;
    private String audioHeader;

    private BaseAudioView audioView;

    private int lastAudioType=-1;


    public VideoControllerAudioView(Context context) {
        super(context);


    }

    public VideoControllerAudioView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoControllerAudioView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initControllerView(Context context, int layoutID) {
        super.initControllerView(context, layoutID);
    }

    @Override
    public void initLayoutRes(boolean isFullScreen, boolean isPortrait) {
        super.initLayoutRes(isFullScreen, isPortrait);
    }

    /**
     * The base class handles the state first; the inner audio view then gets the same full-screen
     * and orientation flags.
     */
    @Override
    public void setVideoCurrentState(boolean isFullScreen, boolean isPortrait) {
        super.setVideoCurrentState(isFullScreen, isPortrait);
        if (audioView!=null){
            audioView.setVideoCurrentState(isFullScreen,isPortrait);
        }
    }

    @Override
    public void setControllerBean(LocationChildBean controllerBean) {
        super.setControllerBean(controllerBean);
    }

    /**
     * The value is stored first, so it is kept even when audioView is null at call time.
     */
    public VideoControllerAudioView setAudioTitle(String audioTitle) {
        this.audioTitle = audioTitle;
        if (audioView!=null){
            audioView.setAudioTitle(audioTitle);
        }
        return this;
    }

    /**
     * Like setAudioTitle, this stores the value, forwards it only when the inner view exists, and
     * returns this for chaining.
     */
    public VideoControllerAudioView setAudioHeader(String audioHeader) {
        this.audioHeader = audioHeader;
        if (audioView!=null){
            audioView.setAudioTitle(audioHeader);
        }
        return this;
    }
}
