/*
 * A bottom sheet whose radio group reflects and changes the stored font size index. onCreate
 * checks the button for the stored value, which is 1 when nothing is stored. A change saves the
 * new index, tells the listener and closes the sheet.
 */
package com.android.jsbcmasterapp.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.utils.Utils;

/**
 * Picks the article font size: 0 small, 1 standard (the default), 2 big, 3 biggest, the sizes of
 * the article page's style sheets. The choice is kept as the pref FONT_SIZE and handed to
 * onTextSizeChangeListener.
 */
public class TextSizeSetDialog extends Dialog {
    public static final String FONT_SIZE = "fontSize";
    /**
     * A position in this array is the stored pref value, so reordering it changes what saved
     * values mean. A stored value outside 0–3 would index past its end.
     */
    private static final String[] SIZE_IDS = {"rb_size_small", "rb_size_normal", "rb_size_big", "rb_size_biggest"};
    public OnTextSizeChangeListener onTextSizeChangeListener;

    public interface OnTextSizeChangeListener {
        void onTextSizeChange(int size);
    }

    public TextSizeSetDialog(Context context) {
        super(context, Res.getStyleID("MyDialogStyleBottom"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Res.getLayoutID("dialog_text_size"));
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        RadioGroup group = findViewById(Res.getWidgetID("rg_text_size"));
        // The button is checked before the listener is attached, so this initial selection does
        // not save, notify or dismiss.
        group.check(Res.getWidgetID(SIZE_IDS[Utils.obtainIntData(getContext(), FONT_SIZE, 1)]));
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps the checked view id back to its index by scanning the array. For example,
                // the id of rb_size_big matches at size 2, and 2 is saved and passed on.
                for (int size = 0; size < SIZE_IDS.length; size++) {
                    if (Res.getWidgetID(SIZE_IDS[size]) == checkedId) {
                        Utils.saveIntData(getContext(), FONT_SIZE, size);
                        if (onTextSizeChangeListener != null) {
                            onTextSizeChangeListener.onTextSizeChange(size);
                        }
                    }
                }
                // Runs after the loop whatever id arrived, so every change closes the sheet.
                dismiss();
            }
        });
    }
}
