package com.android.jsbcmasterapp.core.holder;

import android.content.Context;
import android.view.View;

/**
 * Mixed-image item (showType 90): the first thumbnail large on the left, the next two stacked on
 * the right, then source, time and read count.
 */
public class MixImagesHolder extends ImagesHolder {

    public MixImagesHolder(Context mContext, View itemView) {
        super(mContext, itemView);
    }
}
