package com.android.jsbcmasterapp.model;

import java.io.Serializable;

/**
 * Base of the app's JSON beans; Serializable, so beans go into intents and cache files.
 */
public class BaseBean implements Serializable {
}
