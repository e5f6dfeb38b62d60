package com.android.jsbcmasterapp.utils;

/**
 * Keys of the share platforms, from config.json.
 */
public class ShareConfig {
    public static String weiXinAppId;
    public static String weiXinAppSecret;
    public static String weiXinMiniProgramId;
    public static String QQAppKey;
    public static String sinaAppKey;
    public static String sinaAppSecret;
}
