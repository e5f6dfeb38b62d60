package com.android.jsbcmasterapp.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.android.jsbcmasterapp.base.BaseCompatActivity;

/**
 * Passes the system's network changes on to the app's pages as NET_CHANGE_ACTION, which
 * BaseCompatActivity and BaseFragment turn into netChangeResult(). The state the system repeats
 * at registration is not a change and is not passed on.
 */
public class NetChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (isInitialStickyBroadcast()) {
            return;
        }
        context.sendBroadcast(new Intent(BaseCompatActivity.NET_CHANGE_ACTION).setPackage(context.getPackageName()));
    }
}
