package me.nereo.multi_image_selector;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

/**
 * Stand-in for the multi-image-selector library's entry point (me.nereo.multi_image_selector),
 * which no registry serves. start opens MultiImageSelectorActivity, which lets the user pick one
 * picture with the system's picker and gives back its path as the string list extra
 * "select_result". The choices of the library's own picture grid (how many, the camera cell, the
 * pictures already chosen) have no place in the system's picker and are not used.
 */
public class MultiImageSelector {
    public static final String EXTRA_RESULT = "select_result";

    public static MultiImageSelector create(Context context) {
        return new MultiImageSelector();
    }

    public MultiImageSelector count(int count) {
        return this;
    }

    public MultiImageSelector setType(int type) {
        return this;
    }

    public MultiImageSelector showCamera(boolean show) {
        return this;
    }

    public MultiImageSelector origin(ArrayList<String> images) {
        return this;
    }

    public MultiImageSelector setClickCameraBack(boolean back) {
        return this;
    }

    public MultiImageSelector multi() {
        return this;
    }

    public void start(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, MultiImageSelectorActivity.class), requestCode);
    }
}
