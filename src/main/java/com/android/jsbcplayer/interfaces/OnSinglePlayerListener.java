package com.android.jsbcplayer.interfaces;

public interface OnSinglePlayerListener {
    void onStartLoading();

    void onStartPlay();

    void onProgressInfo(long progress, long duration);

    /**
     * Ratio comes with the video's width and height; it may already include the sample aspect
     * ratio.
     */
    void onVideoRatio(float videoRatio, int videoWidth, int videoHeight);

    void onPlayerError(String msg);

    void onState(int state);

    void onPlayerComplete();
}
