package com.android.jsbcmasterapp.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * The radio player's service, held in MyApplication.playService while radio plays: its state,
 * and the progress it reports to the mini-player. Nothing in the app starts radio playback yet.
 */
public class RadioPlayService extends Service {
    public static final String PLAY_ACTION = "com.android.jsbcmasterapp.myplay";
    public boolean isPlaying;
    /** True when the radio is played from outside the radio page. */
    public boolean isBroadcast = true;

    /** Tells the mini-player the current state. */
    public void refreshProgress(int type) {
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(PLAY_ACTION).putExtra("type", type)
                .putExtra("isPlaying", isPlaying));
    }

    public void pausePlay() {
        isPlaying = false;
        refreshProgress(1);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
