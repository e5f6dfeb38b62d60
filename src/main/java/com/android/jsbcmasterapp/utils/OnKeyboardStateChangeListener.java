package com.android.jsbcmasterapp.utils;

/**
 * Hears the soft keyboard show (with its height) and hide.
 */
public interface OnKeyboardStateChangeListener {
    void onKeyboardStateChange(boolean show, int height);
}
