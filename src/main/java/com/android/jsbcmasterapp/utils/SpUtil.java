package com.android.jsbcmasterapp.utils;

import android.content.Context;

/**
 * The app's preferences by key, as the player keeps its settings: hands on to Utils' preferences.
 */
public class SpUtil {
    private final Context context;

    private SpUtil(Context context) {
        this.context = context.getApplicationContext();
    }

    public static SpUtil getInstance(Context context) {
        return new SpUtil(context);
    }

    public boolean getBoolValue(String key) {
        return Utils.obtainBooleanData(context, key, false);
    }

    public long getLongValue(String key) {
        return Utils.obtainLongData(context, key, 0);
    }

    public void setValue(String key, boolean value) {
        Utils.saveBooleanData(context, key, value);
    }

    public void setValue(String key, long value) {
        Utils.saveLongData(context, key, value);
    }
}
