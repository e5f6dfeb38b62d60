/*
 * Holds what concrete players share: the context, the current URL and a TimerService. Subclasses
 * implement playback, position, speed and view access, while release, setLoop and
 * sendVideoProgress are empty hooks to override.
 */
package com.android.jsbcplayer.mediaplayer;

import android.content.Context;
import android.view.View;

public abstract class BasePlayerController {
    protected Context mContext;
    protected String currentPlayUrl;
    protected TimerService jsbcTimerService;

    public BasePlayerController(Context context) {
        mContext = context;
    }

    /**
     * Leaves mContext null, so a subclass built this way has no context for creating views.
     */
    public BasePlayerController() {

    }

    protected abstract void initListener();

    /**
     * Call from a subclass after its player exists: it creates the TimerService around this
     * controller, then runs initListener.
     */
    protected void initNeedStep() {
        jsbcTimerService = new TimerService(this);
        initListener();
    }

    public abstract float getPlaySpeed();

    public abstract boolean isPlaying();

    public abstract void start();

    public abstract void stop();

    public abstract void pause();

    public abstract int getDuration();

    public abstract int getCurrentPosition();

    public abstract void seekTo(int msec);

    public abstract View getPlayerView();

    public abstract void setPlaySpeed(float speed);

    public void setVideoPath(String path) {
        currentPlayUrl = path;
    }

    public String getCurrentPlayUrl() {
        return currentPlayUrl;
    }

    public void release() {
    }

    public void setLoop(boolean loop) {

    }

    public void sendVideoProgress() {

    }
}
