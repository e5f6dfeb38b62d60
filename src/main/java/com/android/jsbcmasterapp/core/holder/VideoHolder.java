package com.android.jsbcmasterapp.core.holder;

import android.content.Context;
import android.view.View;

/**
 * Broadcast video item (showType 120): a wide image with a play mark over it, title, source, time and read count.
 */
public class VideoHolder extends NormalImageHolder {

    public VideoHolder(Context mContext, View itemView) {
        super(mContext, itemView);
    }
}
