/*
 * Thin wrappers over Toast that give a short or long duration, optionally with a gravity; toast
 * and showToast simply call showShort.
 */
package com.android.jsbcmasterapp.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public class ToastUtils {

    public static void showShort(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showLong(Context context, String text, int gravity) {
        Toast toast = Toast.makeText(context, text, Toast.LENGTH_LONG);
        // With CENTER the toast sits exactly in the middle (y offset 0). Any other gravity keeps
        // the toast's default y offset, so BOTTOM stays its usual distance above the bottom edge.
        toast.setGravity(gravity, 0, gravity == Gravity.CENTER ? 0 : toast.getYOffset());
        toast.show();
    }

    public static void showShort(Context context, String text, int gravity) {
        Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        toast.setGravity(gravity, 0, gravity == Gravity.CENTER ? 0 : toast.getYOffset());
        toast.show();
    }

    public static void showLong(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }

    public static void toast(Context context, String text) {
        showShort(context, text);
    }

    public static void showToast(Context context, String text) {
        showShort(context, text);
    }
}
