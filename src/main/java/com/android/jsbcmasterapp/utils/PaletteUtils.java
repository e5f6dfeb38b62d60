package com.android.jsbcmasterapp.utils;

import android.graphics.Bitmap;
import android.graphics.Color;

import androidx.palette.graphics.Palette;

/**
 * The leading colour of an image (its vibrant swatch, else its dominant one), for backgrounds that
 * follow a banner.
 */
public class PaletteUtils {
    public static int parseColor(Bitmap bitmap) {
        Palette palette = Palette.from(bitmap).generate();
        return palette.getVibrantColor(palette.getDominantColor(Color.WHITE));
    }
}
