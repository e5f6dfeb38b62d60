package com.android.jsbcmasterapp.utils;

import android.app.Activity;
import android.content.res.Configuration;

public class ViewTool {
    public static boolean isPortraitScreen(Activity activity) {
        return activity.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }
}
