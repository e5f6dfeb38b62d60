package com.android.jsbcmasterapp.utils;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.drawee.view.GenericDraweeView;

/**
 * List image that also shows animated GIFs: a drawee view, so pages can give it a rounded
 * hierarchy, into which Glide loads the images.
 */
public class ItemGifColorFilterImageView extends GenericDraweeView {

    public ItemGifColorFilterImageView(Context context) {
        super(context);
    }

    public ItemGifColorFilterImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ItemGifColorFilterImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
