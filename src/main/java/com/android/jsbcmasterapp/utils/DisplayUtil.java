/*
 * Pixels to dp, rounded to nearest: 30 px at density 2.0 gives 15.
 */
package com.android.jsbcmasterapp.utils;

import android.content.Context;

public class DisplayUtil {
    public static int px2dp(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
