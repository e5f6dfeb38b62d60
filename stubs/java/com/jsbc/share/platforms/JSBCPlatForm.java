package com.jsbc.share.platforms;

import android.content.Context;

/**
 * Stand-in for a platform of the company share SDK (com.jsbc.share): its name ("Wechat",
 * "WechatMoments", "QQ", "SinaWeibo") and the app id it is registered under.
 */
public class JSBCPlatForm {
    private final String name;
    private String appId;

    public JSBCPlatForm(String name) {
        this.name = name;
    }

    public void initAppId(Context context, String appId) {
        this.appId = appId;
    }

    public String getName() {
        return name;
    }
}
