/*
 * A single shared instance adds and removes one floating view in an activity's
 * android.R.id.content frame, anchored at the bottom end. addPlayView first looks for a view with
 * the radio_play_view id, so repeated calls leave just one view. That check, and removePlayView's
 * lookup, both rely on the inflated layout containing a view with that id.
 */
package com.android.jsbcmasterapp.activity.radio.model;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.application.MyApplication;

/**
 * The radio mini-player shown over a page while radio plays; tapping it pauses the radio and
 * takes the mini-player away.
 */
public class RadioViewUtils {
    private static final RadioViewUtils instance = new RadioViewUtils();

    public static RadioViewUtils getInstance() {
        return instance;
    }

    public void addPlayView(final Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Returning early keeps a second mini-player from stacking on top when the same activity
        // calls this again.
        if (content.findViewById(Res.getWidgetID("radio_play_view")) != null) {
            return;
        }
        View playView = View.inflate(activity, Res.getLayoutID("radio_play_view"), null);
        playView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The service may not be bound yet; in that case a tap only removes the view.
                if (MyApplication.instance.playService != null) {
                    MyApplication.instance.playService.pausePlay();
                }
                removePlayView(activity);
            }
        });
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.BOTTOM);
        content.addView(playView, params);
    }

    public void removePlayView(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // A missing content frame or a missing player view makes this a no-op, so it can be called
        // whether or not the view was ever added.
        View playView = content == null ? null : content.findViewById(Res.getWidgetID("radio_play_view"));
        if (playView != null) {
            content.removeView(playView);
        }
    }
}
