/*
 * Routes broadcasts by action: an orientation action forwards its "orientation" extra to
 * JSBCMediaPlayerManager's onSensorChanged, the app's own network-change action goes straight to
 * onNetChanged, and connectivity or Wi-Fi state actions reach onNetChanged only while a mobile or
 * Wi-Fi network is connected.
 */
package com.android.jsbcplayer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.util.Log;

public class PlayerBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("----------------", "播放器广播监听");
        // A null intent or an empty action is ignored.
        if (intent == null || TextUtils.isEmpty(intent.getAction())) {
            return;
        }
        String action = intent.getAction();
        Log.d("----------------", "action=" + action);
        if (action.equals("com.android.jsbcmasterapp.orientationevent_action")) {
            // -1 is passed on when the extra is absent.
            int orientation = intent.getIntExtra("orientation", -1);
            JSBCMediaPlayerManager.getInstance().onSensorChanged(orientation);
        }else if(action.equals("com.mainproject.netchange")){//网络监听
            onNetChanged(context);
        }else if(!WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)){
            netStateAction(action,context);
        }
    }

    /**
     * 网络监听
     * @param action
     * @param context
     */
    private void netStateAction(String action, Context context) {
        try{
            ConnectivityManager connectivityManager= (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Either result may be null when the device lacks that network type, which reads as not
            // connected.
            NetworkInfo mobNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo wifiNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            // && binds tighter than ||, so this fires when either network is non-null and
            // connected; losing all networks does not call onNetChanged.
            if(ConnectivityManager.CONNECTIVITY_ACTION.equals(action)){
                if(mobNetInfo != null && mobNetInfo.isConnected() || wifiNetInfo != null && wifiNetInfo.isConnected()){
                    onNetChanged(context);
                }
            }else if(WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)){
                if(mobNetInfo != null && mobNetInfo.isConnected() || wifiNetInfo != null && wifiNetInfo.isConnected()){
                    onNetChanged(context);
                }
            }
        }catch (Exception e){
            // Any failure, such as a missing system service, is only logged.
            Log.d("PlayerBroadcastReceiver", String.valueOf(e));
        }
    }

    private void onNetChanged(Context context){
    }
}
