package com.android.jsbcmasterapp.core.holder;

import android.content.Context;
import android.view.View;

/**
 * Live video item (showType 130): the stream's image marked live, title, source, time and read count.
 */
public class InteractiveLiveHolder extends NormalImageHolder {

    public InteractiveLiveHolder(Context mContext, View itemView) {
        super(mContext, itemView);
    }
}
