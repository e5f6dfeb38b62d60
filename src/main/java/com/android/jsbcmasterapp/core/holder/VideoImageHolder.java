package com.android.jsbcmasterapp.core.holder;

import android.content.Context;
import android.view.View;

/**
 * Video item (showType 110): a wide image with a play mark over it, title, source, time and read count.
 */
public class VideoImageHolder extends NormalImageHolder {

    public VideoImageHolder(Context mContext, View itemView) {
        super(mContext, itemView);
    }
}
