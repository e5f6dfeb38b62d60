/*
 * Shows a bottom-anchored, full-width dialog with male, female and cancel buttons. onCreate sets
 * the layout before looking up the buttons and sizing the window. Male and female call
 * GenderChooseListener and then dismiss, while cancel only dismisses.
 */
package com.android.jsbcmasterapp.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.android.jsbcmasterapp.Res;

public class SelectGenderPopupWindow extends UpPopBottomDialog {
    public GenderChooseListener genderChooseListener;

    public SelectGenderPopupWindow(Activity activity) {
        super(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        setContentView(Res.getLayoutID("gender_alert_dialog"));
        // Applied after setContentView, so the dialog sits at the bottom edge, spans the full
        // window width and is only as tall as its content.
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        findViewById(Res.getWidgetID("btn_male")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // There is no null check here, so setGenderChooseListener must be called before
                // the user can tap male or female.
                genderChooseListener.malePick();
                dismiss();
            }
        });
        findViewById(Res.getWidgetID("btn_female")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                genderChooseListener.femalePick();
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

    public void setGenderChooseListener(GenderChooseListener genderChooseListener) {
        this.genderChooseListener = genderChooseListener;
    }

    public interface GenderChooseListener {
        void malePick();
        void femalePick();
    }
}
