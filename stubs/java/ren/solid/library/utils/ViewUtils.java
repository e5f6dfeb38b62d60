package ren.solid.library.utils;

import android.content.Context;

/**
 * Stand-in for the view helpers of the ren.solid library, served by no registry: dp to pixels at
 * the display's density.
 */
public class ViewUtils {
    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
