package com.android.jsbcmasterapp.utils;

import android.app.Activity;

import com.android.jsbcmasterapp.MainActivity;

/**
 * instanceof against a class named by a string, for classes of optional modules; false when the
 * class is absent.
 */
public class InstanceOfUtils {
    public static boolean isInstanceOf(Object object, String className) {
        try {
            return Class.forName(className).isInstance(object);
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    public static boolean isInstanceOfMain(Activity activity) {
        return activity instanceof MainActivity;
    }
}
