package com.android.jsbcmasterapp.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;

import com.android.jsbcplayer.JSBCMediaPlayerManager;
import com.android.jsbcplayer.mediaplayer.JSBCMediaPlayer;

/**
 * What the main screen asks of the embedded player as pages change: leave full screen, pause while
 * the screen is away and resume what was paused so, release. It acts through
 * JSBCMediaPlayerManager once a player exists (a program was set); before that there is nothing to
 * pause or release, and leaving full screen turns the screen back to portrait.
 */
public class PlayerUtils {
    private static final PlayerUtils instance = new PlayerUtils();
    private boolean pausedByPage;

    public static PlayerUtils getInstance() {
        return instance;
    }

    private static boolean hasPlayer() {
        return JSBCMediaPlayer.getInstance().getPlayerView() != null;
    }

    public void changeSmallScreen(Activity activity) {
        if (hasPlayer()) {
            JSBCMediaPlayerManager.getInstance().changeScreenState();
        } else {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    public void pausePlay(Activity activity) {
        if (JSBCMediaPlayer.getInstance().isPlaying()) {
            JSBCMediaPlayerManager.getInstance().pause();
            pausedByPage = true;
        }
    }

    public void resumePlay(Activity activity) {
        if (pausedByPage) {
            pausedByPage = false;
            JSBCMediaPlayerManager.getInstance().start();
        }
    }

    public void release() {
        pausedByPage = false;
        if (hasPlayer()) {
            JSBCMediaPlayerManager.getInstance().release();
        }
    }
}
