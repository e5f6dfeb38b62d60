/*
 * Grows to the full height of all its rows, then draws a line to the right of and below each
 * visible cell in the "line" colour. The lines are drawn after the children, so they sit on top.
 */
package com.android.jsbcmasterapp.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

import com.android.jsbcmasterapp.Res;

/**
 * A grid that sits in a scrolling page: it is as tall as all its rows, and thin lines divide its
 * cells.
 */
public class MyDividerGridView extends GridView {
    private final Paint paint = new Paint();

    public MyDividerGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Res.getColor("line"));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An AT_MOST spec with a huge size lets GridView measure every row; the shift keeps the
        // value within the spec's 30 size bits.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            canvas.drawLine(child.getRight(), child.getTop(), child.getRight(), child.getBottom(), paint);
            // Cells in the last column also get a right line, and cells in the last row a bottom
            // line.
            canvas.drawLine(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom(), paint);
        }
    }
}
