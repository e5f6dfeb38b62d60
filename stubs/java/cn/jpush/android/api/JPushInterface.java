package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the JPush push SDK (cn.jpush.android.api), served by no registry. There is no
 * push server here: it records that the SDK was started, the statistics switch and the alias the
 * app binds the device to, so the app's calls run as they do with the SDK.
 */
public class JPushInterface {
    private static final String PREFS = "jpush";
    private static Context appContext;
    private static boolean statisticsEnable = true;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static void setStatisticsEnable(boolean enable) {
        statisticsEnable = enable;
    }

    /** Binds the alias to this device; the SDK must have been started with init. */
    public static void setAlias(Context context, int sequence, String alias) {
        if (appContext == null) {
            return;
        }
        SharedPreferences prefs = appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        prefs.edit().putString("alias", alias).putInt("sequence", sequence).apply();
    }
}
