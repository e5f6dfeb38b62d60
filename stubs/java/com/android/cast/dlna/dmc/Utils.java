package com.android.cast.dlna.dmc;

import java.util.Locale;

/**
 * Stand-in for the DLNA cast library's helpers (com.android.cast.dlna.dmc), served by no
 * registry: a time in milliseconds as UPnP writes it, "HH:mm:ss".
 */
public class Utils {

    public static String getStringTime(long millis) {
        long seconds = millis / 1000;
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }
}
