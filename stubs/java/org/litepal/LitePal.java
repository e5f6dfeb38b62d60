package org.litepal;

import android.content.Context;

/**
 * Stand-in for the LitePal database library (org.litepal), served by no registry. initialize
 * keeps the application context the database would be opened with on first use; the app makes
 * no other LitePal calls.
 */
public class LitePal {
    private static Context context;

    public static void initialize(Context context) {
        LitePal.context = context.getApplicationContext();
    }
}
