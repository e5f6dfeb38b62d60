package com.android.jsbcmasterapp.utils;

import android.graphics.BitmapFactory;

/**
 * Decoding options for pictures the app shows from files.
 */
public class ImageUtils {

    public static BitmapFactory.Options getOptions() {
        return new BitmapFactory.Options();
    }

    /**
     * Readies the options for the decode itself: a power-of-two sample size that keeps the picture
     * within maxPixels pixels, when a bounds-only decode has given its size (else 1), and a full
     * decode.
     */
    public static void resetOptions(BitmapFactory.Options options, int maxPixels) {
        int sample = 1;
        while (options.outWidth > 0 && (long) options.outWidth * options.outHeight / ((long) sample * sample) > maxPixels) {
            sample *= 2;
        }
        options.inSampleSize = sample;
        options.inJustDecodeBounds = false;
    }
}
