package com.android.jsbcmasterapp.view;

import android.app.Dialog;
import android.content.Context;

import com.android.jsbcmasterapp.Res;

/**
 * Base of the sheets that rise from the bottom of the screen (projection, photo and gender
 * choices): a dialog without a title over a dimmed page; each sheet sets its content, its size
 * and the bottom gravity.
 */
public class UpPopBottomDialog extends Dialog {

    public UpPopBottomDialog(Context context) {
        super(context, Res.getStyleID("DialogStyle"));
    }
}
