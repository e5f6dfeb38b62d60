package com.android.jsbcmasterapp.utils;

import android.content.Context;

public class Configs {
    /** Logged in means a token is stored. */
    public static boolean isLogin(Context context) {
        return JsonUtils.checkStringIsNull(Utils.obtainData(context, "token", ""));
    }
}
