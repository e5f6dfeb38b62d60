/*
 * Adds corner rounding on top of the inherited pressed tint by clipping the canvas to a rounded
 * rectangle before the image draws. The one path object is reused and rebuilt on each draw from
 * the current size.
 */
package com.android.jsbcmasterapp.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

/**
 * List image: darkens while pressed, and draws with rounded corners of the set radius (px).
 */
public class ItemColorFilterImageView extends ColorFilterImageView {
    private int cornerRadius;
    private final Path clip = new Path();

    public ItemColorFilterImageView(Context context) {
        super(context);
    }

    public ItemColorFilterImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ItemColorFilterImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCornerRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;
        // Redraws so the new radius shows at once.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (cornerRadius > 0) {
            clip.reset();
            clip.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), cornerRadius, cornerRadius, Path.Direction.CW);
            // The clip has to come before super.onDraw, or the square image would already be
            // painted; a radius of zero or less skips it.
            canvas.clipPath(clip);
        }
        super.onDraw(canvas);
    }
}
