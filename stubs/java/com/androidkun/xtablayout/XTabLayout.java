package com.androidkun.xtablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * Stand-in for the XTabLayout library (com.androidkun.xtablayout), served by no registry: the
 * horizontally scrolling tab strip of the tool bar, inflated from layouts. The app only looks it
 * up; its tabs are the child views the layout gives it.
 */
public class XTabLayout extends HorizontalScrollView {
    public XTabLayout(Context context) {
        super(context);
    }

    public XTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
