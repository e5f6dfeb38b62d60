package com.android.jsbcmasterapp.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches a window's decor view for the soft keyboard: when the visible part of the window
 * shrinks by more than a quarter of its height the keyboard is up, and the listener hears each
 * change.
 */
public class KeyboardWatcher implements ViewTreeObserver.OnGlobalLayoutListener {
    private View decor;
    private OnKeyboardStateChangeListener listener;
    private boolean showing;

    public static KeyboardWatcher get() {
        return new KeyboardWatcher();
    }

    public KeyboardWatcher init(Activity activity, View decor, OnKeyboardStateChangeListener listener) {
        this.decor = decor;
        this.listener = listener;
        decor.getViewTreeObserver().addOnGlobalLayoutListener(this);
        return this;
    }

    @Override
    public void onGlobalLayout() {
        Rect visible = new Rect();
        decor.getWindowVisibleDisplayFrame(visible);
        int height = decor.getRootView().getHeight() - visible.bottom;
        boolean show = height > decor.getRootView().getHeight() / 4;
        if (show != showing) {
            showing = show;
            listener.onKeyboardStateChange(show, show ? height : 0);
        }
    }
}
