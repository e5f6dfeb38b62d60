package com.android.jsbcmasterapp.utils;

import com.android.jsbcmasterapp.application.MyApplication;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Share defaults from the server, and WeChat mini-programs.
 */
public class ShareUtils {
    public static String DEFAULT_SHARE_URL;
    public static String DEFAULT_SHARE_IMG;

    /** Opens the WeChat mini-program with the given original id at the page path (null: its home). */
    public static void openWxMiniprogram(String userName, String path) {
        IWXAPI api = WXAPIFactory.createWXAPI(MyApplication.instance, ShareConfig.weiXinAppId);
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = userName;
        req.path = path;
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
        api.sendReq(req);
    }
}
