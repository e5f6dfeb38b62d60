/*
 * Declares the core playback commands: set source URL, seek, toggle, start, stop and pause.
 */
package com.android.jsbcplayer.interfaces;

public interface IBaseController {
    void setPlayUrl(String url);

    void seekTo(int msec);

    void onPauseOrPlay();

    void startPlay();

    void stopPlay();

    void pause();
}
