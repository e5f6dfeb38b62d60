/*
 * Resolves resource ids from their names at run time with Resources.getIdentifier against the
 * app's own package, so callers can name layouts, widgets and images as strings. init must run
 * before any lookup, because every getter reads the static context, and a lookup before init fails
 * on the null field. Each typed getter goes through getID, passing only its resource type.
 */
package com.android.jsbcmasterapp;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Looks resources up by name in the app's own package. An id is 0 when the resource is absent;
 * the value getters then give 0, "", an empty array or null.
 */
public class Res {
    private static Context context;

    public static void init(Context ctx) {
        // Only the application context is kept, so the static field never holds on to an activity
        // that passed itself in.
        context = ctx.getApplicationContext();
    }

    private static int getID(String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getLayoutID(String name) {
        return getID(name, "layout");
    }

    public static int getWidgetID(String name) {
        return getID(name, "id");
    }

    public static int getMipMapID(String name) {
        return getID(name, "mipmap");
    }

    public static int getDrawableID(String name) {
        return getID(name, "drawable");
    }

    public static int getAnimID(String name) {
        return getID(name, "anim");
    }

    public static int getStringID(String name) {
        return getID(name, "string");
    }

    public static int getColorID(String name) {
        return getID(name, "color");
    }

    public static int getStyleID(String name) {
        return getID(name, "style");
    }

    public static int getDimenID(String name) {
        return getID(name, "dimen");
    }

    public static int getColor(String name) {
        int id = getColorID(name);
        // No theme is passed, so a color that depends on theme attributes resolves without any
        // theme.
        return id == 0 ? 0 : context.getResources().getColor(id, null);
    }

    public static String getString(String name) {
        int id = getStringID(name);
        return id == 0 ? "" : context.getString(id);
    }

    public static String[] getStringArray(String name) {
        int id = getID(name, "array");
        return id == 0 ? new String[0] : context.getResources().getStringArray(id);
    }

    public static Drawable getDrawable(String name) {
        int id = getDrawableID(name);
        // The drawable is also resolved without a theme; a missing name returns null, which the
        // caller must check.
        return id == 0 ? null : context.getResources().getDrawable(id, null);
    }
}
