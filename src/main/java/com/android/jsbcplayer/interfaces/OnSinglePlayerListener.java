package com.android.jsbcplayer.interfaces;

public interface OnSinglePlayerListener {
    void onStartLoading();

    void onStartPlay();

    void onProgressInfo(long progress, long duration);

    /**
     * Ratio comes with the sample aspect numerator and denominator it may already include.
     */
    void onVideoRatio(float videoRatio, int videoSarNum, int videoSarDen);

    void onPlayerError(String msg);

    void onState(int state);

    void onPlayerComplete();
}
