package com.android.jsbcmasterapp.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;

/**
 * What the main screen asks of the embedded player as pages change: leave full screen, pause while
 * the screen is away, resume, release. The embedded player (com.android.jsbcplayer) is not in the
 * build yet, so there is no playback to pause, resume or release; leaving full screen turns the
 * screen back to portrait.
 */
public class PlayerUtils {
    private static final PlayerUtils instance = new PlayerUtils();

    public static PlayerUtils getInstance() {
        return instance;
    }

    public void changeSmallScreen(Activity activity) {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    public void pausePlay(Activity activity) {
    }

    public void resumePlay(Activity activity) {
    }

    public void release() {
    }
}
