/*
 * Implements every callback of Universal Image Loader's ImageLoadingListener as a no-op, so a
 * subclass overrides only the events it needs, such as onLoadingComplete to use the loaded bitmap.
 */
package com.android.jsbcmasterapp.listener;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Image loader listener with empty callbacks; callers override the ones they need.
 */
public class ImageLoadingListenerAdapter implements ImageLoadingListener {
    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    /**
     * A failed load is ignored unless a subclass overrides this.
     */
    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }
}
