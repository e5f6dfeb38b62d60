package com.android.jsbcmasterapp.model;

import android.content.Context;

import java.io.Serializable;
import java.util.Map;

/**
 * Base of the app's JSON beans; Serializable, so beans go into intents and cache files.
 */
public class BaseBean implements Serializable {

    /** A module's bean takes its settings (a module's config map) here; the base keeps none. */
    public void initConfig(Context context, Map map) {
    }
}
