/*
 * A frame that feeds every touch to one GestureDetector and turns a fling into one of four
 * direction callbacks. Events are fed both while they pass down to children and when the frame
 * handles them itself. Interception never claims the stream, so child taps keep working. The
 * frame's own handler takes every event that reaches it, so a gesture that starts outside any
 * clickable child still reaches the detector until it ends.
 */
package com.android.jsbcmasterapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * A frame that reports swipes over its content (up, down, left, right) and leaves taps to the
 * views inside it.
 */
public class VerticalGestureDetector extends FrameLayout {
    private OnGesture onGesture;
    private final GestureDetector detector;

    public VerticalGestureDetector(Context context) {
        this(context, null);
    }

    public VerticalGestureDetector(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Without a callback or a start event, the fling is left unhandled.
                if (onGesture == null || e1 == null) {
                    return false;
                }
                float dx = e2.getX() - e1.getX();
                float dy = e2.getY() - e1.getY();
                // The axis with the larger travel decides the direction. For example, dx 30 and dy
                // -120 call up. A tie, including no movement at all, falls to the horizontal
                // branch, where dx 0 calls right.
                if (Math.abs(dy) > Math.abs(dx)) {
                    if (dy < 0) {
                        onGesture.up();
                    } else {
                        onGesture.down();
                    }
                } else if (dx < 0) {
                    onGesture.left();
                } else {
                    onGesture.right();
                }
                return true;
            }
        });
    }

    public void setOnGesture(OnGesture onGesture) {
        this.onGesture = onGesture;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Observes events on their way to the children without taking them.
        detector.onTouchEvent(ev);
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        detector.onTouchEvent(event);
        // Claiming the event keeps the rest of the gesture coming here, so the fling can complete.
        return true;
    }

    public interface OnGesture {
        void up();

        void down();

        void left();

        void right();
    }
}
