package com.android.jsbcmasterapp.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;

import com.android.jsbcmasterapp.MainActivity;
import com.android.jsbcplayer.JSBCMediaPlayerManager;
import com.android.jsbcplayer.mediaplayer.JSBCMediaPlayer;

/**
 * What the main screen asks of the embedded player as pages change: leave full screen, pause while
 * the screen is away and resume what was paused so, release. It acts through
 * JSBCMediaPlayerManager once a player exists (a program was set) and the main screen shows it; a
 * player on a page open above the main screen belongs to that page and is left alone. Without a
 * player of its own, leaving full screen turns the screen back to portrait. Releasing the small
 * window's player closes the window too.
 */
public class PlayerUtils {
    private static final PlayerUtils instance = new PlayerUtils();
    private boolean pausedByPage;

    public static PlayerUtils getInstance() {
        return instance;
    }

    private static boolean hasPlayer() {
        return JSBCMediaPlayer.getInstance().getPlayerView() != null && !shownElsewhere();
    }

    /**
     * Whether a page other than the main screen shows the player: the page it was set up for is
     * still open. The small window's player, whose page has closed, floats over the main screen and
     * is the main screen's.
     */
    private static boolean shownElsewhere() {
        Context context = JSBCMediaPlayerManager.getInstance().getContext();
        return context instanceof Activity && !(context instanceof MainActivity)
                && !((Activity) context).isFinishing() && !((Activity) context).isDestroyed();
    }

    public void changeSmallScreen(Activity activity) {
        if (hasPlayer()) {
            JSBCMediaPlayerManager.getInstance().changeScreenState();
        } else {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    public void pausePlay(Activity activity) {
        if (hasPlayer() && JSBCMediaPlayer.getInstance().isPlaying()) {
            JSBCMediaPlayerManager.getInstance().pause();
            pausedByPage = true;
        }
    }

    public void resumePlay(Activity activity) {
        if (pausedByPage) {
            pausedByPage = false;
            if (hasPlayer()) {
                JSBCMediaPlayerManager.getInstance().start();
            }
        }
    }

    public void release() {
        pausedByPage = false;
        if (hasPlayer()) {
            JSBCMediaPlayerManager manager = JSBCMediaPlayerManager.getInstance();
            // The small window's player is released with its window, as releaseVideoView does.
            if (JSBCMediaPlayer.getInstance().isSmallPlay && manager.getPlayerType() == 2) {
                manager.releaseVideoView();
            } else {
                manager.release();
            }
        }
    }
}
