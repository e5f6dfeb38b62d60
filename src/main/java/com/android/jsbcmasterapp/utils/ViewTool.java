/*
 * Small view helpers: one checks screen orientation, and two give a RecyclerView a linear layout
 * manager in one direction.
 */
package com.android.jsbcmasterapp.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class ViewTool {
    public static boolean isPortraitScreen(Activity activity) {
        // Anything other than landscape counts as portrait, including ORIENTATION_UNDEFINED.
        return activity.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }

    /** Lays the list out as one horizontal row. */
    public static void setListviewStyleHorizontal(Context context, RecyclerView recyclerView) {
        // false means the items are not reversed, so the first item sits at the start; setting a
        // new layout manager makes the list lay itself out again.
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
    }

    /** Lays a list out as one vertical column. */
    public static void setListviewStyleVertical(Context context, RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
    }
}
