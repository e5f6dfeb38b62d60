/*
 * Starts activities and finishes them with slide or push transitions. Each start overload makes
 * the Android start call first and then overrides the pending transition. The short overloads
 * supply the right_slide_in enter animation and exit animation 0.
 */
package com.android.jsbcmasterapp.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.android.jsbcmasterapp.Res;

public class ActivityRedirectUtils {

    public ActivityRedirectUtils() {

    }

    public static void startActivity(Context context, Intent intent) {
        int enterAnim = Res.getAnimID("right_slide_in");
        // An exit animation of 0 means the outgoing screen does not animate, so only the new
        // screen slides in.
        int exitAnim = 0;
        startActivity(context, intent, enterAnim, exitAnim);
    }

    public  static void startActivity(Context context, Intent intent, int enterAnim, int exitAnim) {
        context.startActivity(intent);
        overridePendingTransition(context, enterAnim, exitAnim);
    }


    public static void startActivityForResult(Activity activity, Intent intent, int requestCode) {
        int enterAnim = Res.getAnimID("right_slide_in");
        int exitAnim = 0;
        startActivityForResult(activity, intent, requestCode, enterAnim, exitAnim);

    }


    public  static void startActivityForResult(Activity activity, Intent intent, int requestCode, int enterAnim, int exitAnim) {
        activity.startActivityForResult(intent, requestCode);
        overridePendingTransition(activity, enterAnim, exitAnim);
    }

    /**
     * A context that is not an Activity, such as an application context, skips the override
     * without error. The activity still launches, with the system default transition.
     */
    public static void overridePendingTransition(Context context, int enterAnim, int exitAnim) {
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(enterAnim, exitAnim);
        }
    }


    public  static void finishLtr(Activity activity) {
        activity.finish();
        activity.overridePendingTransition(Res.getAnimID("fadein"), Res.getAnimID("right_slide_out"));
    }

    /**
     * Enter animation 0 leaves the revealed screen still while the closing one plays
     * push_bottom_out2.
     */
    public  static void finishTtb(Activity activity) {
        activity.finish();
        activity.overridePendingTransition(0, Res.getAnimID("push_bottom_out2"));
    }
}
