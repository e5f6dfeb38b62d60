package com.android.jsbcmasterapp.tab;

import android.view.View;

/**
 * Sizes of a view that is not laid out yet, from measuring it without limits.
 */
public class WidgetController {
    public static int getWidth(View view) {
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        return view.getMeasuredWidth();
    }

    public static int getHeight(View view) {
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        return view.getMeasuredHeight();
    }
}
