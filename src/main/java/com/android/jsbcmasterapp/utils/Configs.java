package com.android.jsbcmasterapp.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.android.jsbcmasterapp.model.Const;
import com.android.jsbcmasterapp.model.ModuleBean;

public class Configs {
    public static final String[] PERMESSION_WRITE = Const.PERMESSION_WRITE_EXTERNAL_STORAGE;
    public static final String[] PERMESSION_CAMERA = Const.PERMESSION_CAMERA;
    public static final String[] PERMESSION_LOCATION = Const.PERMESSION_LOCATION;
    public static final String[] PERMESSION_READ_PHONE_STATE = new String[]{Manifest.permission.READ_PHONE_STATE};
    /** What the app asks for on its first start. */
    public static final String[] PERMESSION_ARR = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE};

    /** Logged in means a token is stored. */
    public static boolean isLogin(Context context) {
        return JsonUtils.checkStringIsNull(Utils.obtainData(context, "token", ""));
    }

    /**
     * True when logged in. Otherwise opens the login screen (for the request code, from an
     * activity) and gives false.
     */
    public static boolean isLoginProxy(Context context, int requestCode, Object obj) {
        if (isLogin(context)) {
            return true;
        }
        Intent intent = new Intent().setClassName(context.getPackageName(), "com.android.jsbcmasterapp.user.activity.LoginActivity");
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
        return false;
    }

    /** Hands a mini-program's address to the optional "unimp" module, which fetches and opens it. */
    public static void downloadUniMp(Activity activity, String url, boolean isOpen) {
        ModuleBean module = ModuleConfig.modulesMap.get("unimp");
        if (module != null) {
            AppReportUtils.modelInit(activity, module.modelName, "downloadUniMp",
                    new Class[]{Activity.class, String.class, boolean.class}, new Object[]{activity, url, isOpen});
        }
    }
}
