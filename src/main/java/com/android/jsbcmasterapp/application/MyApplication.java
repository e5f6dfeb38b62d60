package com.android.jsbcmasterapp.application;

/**
 * The application named in the manifest. BaseApplication keeps its own instance private, so the
 * rest of the app reaches the application through this one.
 */
public class MyApplication extends BaseApplication {

    public static MyApplication instance;

    @Override
    public void onCreate() {
        instance = this;
        super.onCreate();
    }
}
