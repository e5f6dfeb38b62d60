/*
 * Reads the active network from ConnectivityManager on every call and caches nothing. A network
 * counts only when it is connected, and a missing service counts as no network.
 */
package com.android.jsbcmasterapp.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The device's network state.
 */
public class NetTools {
    private static final NetTools instance = new NetTools();

    public static NetTools getInstance() {
        return instance;
    }

    public boolean hasNet(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo gives null when there is no default network.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** 0 no network, 2 Wi-Fi, 3 mobile data, 1 another connection. */
    public int getNetworkState(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return 0;
        }
        // Ethernet or VPN, for example, fall to 1.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 2 : info.getType() == ConnectivityManager.TYPE_MOBILE ? 3 : 1;
    }

    /** Whether the network in use is Wi-Fi. */
    public boolean isWifiActive(Context context) {
        // Checks state 2 rather than the type, so a Wi-Fi network that is not connected gives
        // false.
        return getNetworkState(context) == 2;
    }
}
