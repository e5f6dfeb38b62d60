/*
 * Shows a bottom-anchored, full-width dialog with take-photo, pick-photo and cancel buttons. The
 * layout is set before the buttons are looked up. Each photo button calls PhotoChooseListener
 * first and then dismisses, while cancel only dismisses, so no callback reports a cancel.
 */
package com.android.jsbcmasterapp.view;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.android.jsbcmasterapp.Res;

public class SelectPicDialog extends UpPopBottomDialog {

    public PhotoChooseListener photoChooseListener;

    public SelectPicDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        setContentView(Res.getLayoutID("select_pic_dialog"));
        // Gravity and a MATCH_PARENT width pin the window to the bottom edge across its full
        // width, with its height fitting the content.
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        findViewById(Res.getWidgetID("btn_take_photo")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Called without a null check, so setPhotoChooseListener must run before either
                // photo button can be tapped.
                photoChooseListener.takePhoto();
                dismiss();
            }
        });
        findViewById(Res.getWidgetID("btn_pick_photo")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                photoChooseListener.pickPhoto();
                dismiss();
            }
        });
        findViewById(Res.getWidgetID("btn_cancel")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    public void setPhotoChooseListener(PhotoChooseListener photoChooseListener) {
        this.photoChooseListener = photoChooseListener;
    }

    public interface PhotoChooseListener {
        void takePhoto();
        void pickPhoto();
    }
}
