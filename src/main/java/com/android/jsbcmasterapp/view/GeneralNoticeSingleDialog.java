/*
 * The message is kept until onCreate puts it into tv_content. The confirm listener is a public
 * field and can be set any time before the tap.
 */
package com.android.jsbcmasterapp.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.jsbcmasterapp.Res;

/**
 * A notice with one confirm button; confirming dismisses it and calls onSureClickListener.
 */
public class GeneralNoticeSingleDialog extends Dialog {
    /**
     * Optional; when null, confirming only dismisses.
     */
    public OnSureClickListener onSureClickListener;
    private String msg;

    public interface OnSureClickListener {
        void onSure();
    }

    public GeneralNoticeSingleDialog(Context context, String msg) {
        super(context, Res.getStyleID("DialogStyle"));
        this.msg = msg;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Res.getLayoutID("dialog_general_notice"));
        ((TextView) findViewById(Res.getWidgetID("tv_content"))).setText(msg);
        findViewById(Res.getWidgetID("tv_sure")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first, then calls the listener.
                dismiss();
                if (onSureClickListener != null) {
                    onSureClickListener.onSure();
                }
            }
        });
    }
}
