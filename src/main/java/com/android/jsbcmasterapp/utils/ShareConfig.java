package com.android.jsbcmasterapp.utils;

import android.content.Context;

import com.tencent.mm.opensdk.openapi.WXAPIFactory;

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

    /** Registers the app with WeChat under its app id, which sharing and mini-programs need. */
    public static void initShareConfig(Context context) {
        if (JsonUtils.checkStringIsNull(weiXinAppId)) {
            WXAPIFactory.createWXAPI(context, weiXinAppId, true).registerApp(weiXinAppId);
        }
    }
}
