package com.android.jsbcmasterapp.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.jsbcmasterapp.utils.retrofit.ApiRequest;
import com.jsbc.share.JSBCSharePlatform;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Shared helpers: preferences, assets, the app's user agent and the share keys.
 */
public class Utils {

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    public static String obtainData(Context context, String key, String defValue) {
        return getPreferences(context).getString(key, defValue);
    }

    public static void saveData(Context context, String key, String value) {
        getPreferences(context).edit().putString(key, value).apply();
    }

    public static int obtainIntData(Context context, String key, int defValue) {
        return getPreferences(context).getInt(key, defValue);
    }

    public static void saveIntData(Context context, String key, int value) {
        getPreferences(context).edit().putInt(key, value).apply();
    }

    public static long obtainLongData(Context context, String key, long defValue) {
        return getPreferences(context).getLong(key, defValue);
    }

    public static void saveLongData(Context context, String key, long value) {
        getPreferences(context).edit().putLong(key, value).apply();
    }

    /** The text of an asset file, or null when it can't be read. */
    public static String readAssets(Context context, String fileName) {
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** What the app adds to the WebView user agent: its package and version. */
    public static String getUA(Context context) {
        return " " + context.getPackageName() + "/" + ApiRequest.obtainCurrentVersion(context);
    }

    /** Gives each share platform the app id it is registered under. */
    public static void registerPlatform(Context context, String sinaAppKey, String sinaAppSecret,
                                        String weiXinAppId, String weiXinAppSecret, String weiXinMiniProgramId,
                                        String QQAppKey, String QQAppSecret) {
        JSBCSharePlatform platform = JSBCSharePlatform.getInstance();
        platform.getPlatForm("Wechat").initAppId(context, weiXinAppId);
        platform.getPlatForm("WechatMoments").initAppId(context, weiXinAppId);
        platform.getPlatForm("QQ").initAppId(context, QQAppKey);
        platform.getPlatForm("SinaWeibo").initAppId(context, sinaAppKey);
    }
}
