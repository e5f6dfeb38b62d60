/*
 * Shows the message given at construction with cancel and confirm buttons, both handled by click.
 * Cancel passes 0 and confirm passes 1. Because setCancelable(false) runs in the constructor, the
 * back key and outside taps do nothing from the first show.
 */
package com.android.jsbcmasterapp.view.indexdialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.jsbcmasterapp.Res;

/**
 * A prompt with a message and two buttons: cancel reports type 0, confirm type 1, and either
 * closes it. It can't be dismissed otherwise, so the caller always gets an answer.
 */
public class InfoPromptDialog extends Dialog {
    /**
     * Optional; when it is null, the buttons only close the prompt.
     */
    public OnBtnClickListener clickListener;
    private final String msg;

    public interface OnBtnClickListener {
        void onBtnClick(int type);
    }

    public InfoPromptDialog(Activity activity, String msg) {
        super(activity, Res.getStyleID("DialogStyle"));
        this.msg = msg;
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Res.getLayoutID("dialog_info_prompt"));
        ((TextView) findViewById(Res.getWidgetID("tv_content"))).setText(msg);
        findViewById(Res.getWidgetID("tv_cancel")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                click(0);
            }
        });
        findViewById(Res.getWidgetID("tv_sure")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                click(1);
            }
        });
    }

    private void click(int type) {
        // The dialog is dismissed first, so the listener runs with the prompt already closing.
        dismiss();
        if (clickListener != null) {
            clickListener.onBtnClick(type);
        }
    }
}
