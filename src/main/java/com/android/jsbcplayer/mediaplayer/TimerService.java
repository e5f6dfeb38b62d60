package com.android.jsbcplayer.mediaplayer;

import android.os.Handler;
import android.os.Looper;

/**
 * The player's progress ticker (not an Android service): while started it has the controller send
 * its progress once a second, on the main thread, where the progress views live. Starting a
 * started ticker or stopping a stopped one changes nothing.
 */
public class TimerService {
    private static final long PERIOD = 1000;

    private final BasePlayerController controller;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            controller.sendVideoProgress();
            handler.postDelayed(this, PERIOD);
        }
    };

    public TimerService(BasePlayerController controller) {
        this.controller = controller;
    }

    public void startService() {
        handler.removeCallbacks(tick);
        handler.post(tick);
    }

    public void stopService() {
        handler.removeCallbacks(tick);
    }
}
