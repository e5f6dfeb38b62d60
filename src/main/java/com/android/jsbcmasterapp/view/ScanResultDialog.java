/*
 * Holds the scanned text given at construction and puts it into tv_content in onCreate; tv_sure
 * closes the dialog. The text is fixed for each instance, so a new scan needs a new dialog.
 */
package com.android.jsbcmasterapp.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.jsbcmasterapp.Res;

/**
 * Shows a scanned code that is not a web address.
 */
public class ScanResultDialog extends Dialog {
    /**
     * The text is shown as given, without parsing.
     */
    private final String result;

    public ScanResultDialog(Context context, String result) {
        super(context, Res.getStyleID("DialogStyle"));
        this.result = result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Res.getLayoutID("dialog_scan_result"));
        ((TextView) findViewById(Res.getWidgetID("tv_content"))).setText(result);
        findViewById(Res.getWidgetID("tv_sure")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
