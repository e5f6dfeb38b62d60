package com.android.jsbcplayer.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

/**
 * Measures the download speed while the player buffers: once a second it sends the handler an
 * ACTUAL_NET_SPEED message whose obj is the speed as text ("NNNkb/s"). Starting it again while it
 * runs changes nothing.
 */
public class ActualTimer {
    public static final int ACTUAL_NET_SPEED = 1001;
    private static final long PERIOD = 1000;

    private final Context context;
    private final Handler handler;
    private ActualTimeNetSpeed netSpeed;
    private final Runnable measure = new Runnable() {
        @Override
        public void run() {
            handler.sendMessage(Message.obtain(handler, ACTUAL_NET_SPEED, netSpeed.getNetSpeedByUid()));
            handler.postDelayed(this, PERIOD);
        }
    };

    public ActualTimer(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    public void startTimer() {
        if (netSpeed == null) {
            netSpeed = new ActualTimeNetSpeed(context.getApplicationInfo().uid);
            handler.postDelayed(measure, PERIOD);
        }
    }

    public void stopTimer() {
        handler.removeCallbacks(measure);
        netSpeed = null;
    }
}
