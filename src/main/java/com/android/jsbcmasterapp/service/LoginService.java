/*
 * Runs one token check per start: TokenUtils decides whether a renewal request is needed, and
 * either callback of its listener ends this start.
 */
package com.android.jsbcmasterapp.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.android.jsbcmasterapp.utils.retrofit.token.TokenUtils;

import java.util.Observable;

/**
 * Started with the app: renews the saved login token when it has expired, then stops.
 */
public class LoginService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        TokenUtils.getInstance().checkExpireAndRequest(this, true, new TokenUtils.OnTokenListener() {
            @Override
            public void update(Observable observable, Object data) {
                onResult(0, null, null);
            }

            @Override
            public void onResult(int retCode, String token, Object type) {
                // stopSelf(startId) stops the service only if no later start has arrived since, so
                // a newer check is not cut short.
                stopSelf(startId);
            }
        });
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
