package demo.android.com.devlib;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Stand-in for the vendor developer library's shaped text view (demo.android.com.devlib), served
 * by no registry: a text view whose background is a rounded rectangle of the given colour, corner
 * radius (px) and, when strokeWidth is above 0, border.
 */
public class ShapeTextview extends AppCompatTextView {
    public ShapeTextview(Context context) {
        super(context);
    }

    public ShapeTextview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShapeTextview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setBgStyle(int color, float radius, int strokeWidth, int strokeColor) {
        GradientDrawable background = new GradientDrawable();
        background.setColor(color);
        background.setCornerRadius(radius);
        if (strokeWidth > 0) {
            background.setStroke(strokeWidth, strokeColor);
        }
        setBackground(background);
    }
}
