package com.android.jsbcmasterapp.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.facebook.drawee.view.GenericDraweeView;

/**
 * List image that also shows animated GIFs: a drawee view, so pages can give it a rounded
 * hierarchy, into which Glide loads the images. picLoadListener is told of each picture set, with
 * its leading colour.
 */
public class ItemGifColorFilterImageView extends GenericDraweeView {
    public OnPicLoadListener picLoadListener;

    public ItemGifColorFilterImageView(Context context) {
        super(context);
    }

    public ItemGifColorFilterImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ItemGifColorFilterImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (picLoadListener != null && drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            picLoadListener.loadComplate(1, PaletteUtils.parseColor(bitmap), bitmap);
        }
    }

    public interface OnPicLoadListener {
        void loadComplate(int status, int colorResult, Bitmap bitmap);
    }
}
