/*
 * Lazy singleton that changes the current Activity window's brightness in relative steps, for
 * example from a drag gesture. initContext must get an Activity before any call, because both
 * methods cast the context to Activity to reach its window. onBrightnessSlide reads the current
 * level through getBrightness, adds the delta, clamps the sum to 0.01–1.0 and writes it back to
 * the window attributes.
 */
package com.android.jsbcplayer.utils.manager;

import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;

public class ScreenBrightnessUtil {

    private Context context;
    private static ScreenBrightnessUtil brightnessUtil;
    /**
     * The window brightness read at the start of the last slide, not the value that slide applied.
     * Its starting value of -1 means nothing has been read yet.
     */
    private float mBrightness = -1f;

    private ScreenBrightnessUtil(){

    }

    public static synchronized ScreenBrightnessUtil getInstance() {
        if (brightnessUtil == null) {
            brightnessUtil = new ScreenBrightnessUtil();
        }
        return brightnessUtil;
    }

    public void initContext(Context context) {
        this.context = context;
    }

    /**
     * percent is a signed delta in brightness units, not a 0–100 value. For example, if the
     * current level is 0.5, a percent of 0.6 gives 1.1, which is clamped to 1.0.
     */
    public float onBrightnessSlide(float percent) {
        // Returns the cached value with no window change when the user pushes past an end already
        // reached. The cache is the reading taken at the start of the previous slide.
        if (mBrightness >= 1.0 && percent > 0 || mBrightness <= 0.01
                && percent < 0) {
            return mBrightness;
        }
        mBrightness = getBrightness();

        WindowManager.LayoutParams lpa = ((Activity)context).getWindow().getAttributes();
        lpa.screenBrightness = mBrightness + percent;
        if (lpa.screenBrightness > 1.0f) {
            lpa.screenBrightness = 1.0f;
        } else if (lpa.screenBrightness < 0.01f) {
            lpa.screenBrightness = 0.01f;
        }
        ((Activity)context).getWindow().setAttributes(lpa);
        return lpa.screenBrightness;
    }

    /**
     * A negative screenBrightness means the window follows the system setting. This method reports
     * that case as 0.5 so slides have a midpoint to start from, and it raises any positive value
     * below 0.01 to 0.01.
     */
    public float getBrightness() {
        mBrightness = ((Activity)context).getWindow().getAttributes().screenBrightness;
        if (mBrightness <= 0.00f) {
            mBrightness = 0.50f;
        }
        if (mBrightness < 0.01f) {
            mBrightness = 0.01f;
        }

        return mBrightness;
    }
}
