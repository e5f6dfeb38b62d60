/*
 * Holder for SimpleItemAdapter rows. It looks up the TextView named tv once, so binding can set
 * its text, colour and click handler directly.
 */
package com.android.jsbcplayer.widget.adapter;

import android.view.View;
import android.widget.TextView;

import com.android.jsbcmasterapp.Res;

/**
 * take the vh of SimpleItemAdapter
 */
public class SimpleItemViewHolder extends BaseViewHolder {

    public TextView tv;

    public SimpleItemViewHolder(View itemView) {
        super(itemView);
        tv = itemView.findViewById(Res.getWidgetID("tv"));
    }
}
