package com.android.jsbcmasterapp.model.home;

import com.google.gson.Gson;

/**
 * The home screen's server calls and the state their replies set.
 */
public class HomBiz {
    public static Gson gson = new Gson();

    private static final HomBiz instance = new HomBiz();

    public static HomBiz getInstance() {
        return instance;
    }
}
