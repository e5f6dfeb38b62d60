package com.android.jsbcmasterapp.view.shape;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout whose background is a rounded rectangle of a colour, a corner radius (px) and,
 * when strokeWidth is above 0, a border.
 */
public class ShapeRelativelayout extends RelativeLayout {
    public ShapeRelativelayout(Context context) {
        super(context);
    }

    public ShapeRelativelayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBgStyle(int color, int radius, int strokeWidth, int strokeColor) {
        GradientDrawable background = new GradientDrawable();
        background.setColor(color);
        background.setCornerRadius(radius);
        if (strokeWidth > 0) {
            background.setStroke(strokeWidth, strokeColor);
        }
        setBackground(background);
    }
}
