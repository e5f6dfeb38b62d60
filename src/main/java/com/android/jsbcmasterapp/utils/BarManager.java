package com.android.jsbcmasterapp.utils;

import android.app.Activity;

import com.android.jsbcmasterapp.base.BaseToolBar;

/**
 * Makes the top bar of the kind the app's root calls for (set with setaClass).
 */
public class BarManager {
    private static final BarManager instance = new BarManager();
    private Class<? extends BaseToolBar> aClass = TabToolBar.class;

    public static BarManager getInstance() {
        return instance;
    }

    public void setaClass(Class<? extends BaseToolBar> aClass) {
        this.aClass = aClass;
    }

    /** A new bar of the set kind, or null when it can't be made. */
    public BaseToolBar getTopBar(Activity activity) {
        try {
            return aClass.getConstructor(android.content.Context.class).newInstance(activity);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
