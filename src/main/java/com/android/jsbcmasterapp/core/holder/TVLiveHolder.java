package com.android.jsbcmasterapp.core.holder;

import android.content.Context;
import android.view.View;

/**
 * TV channel live item (showType 200): the channel's image marked live, title, source, time and read count.
 */
public class TVLiveHolder extends NormalImageHolder {

    public TVLiveHolder(Context mContext, View itemView) {
        super(mContext, itemView);
    }
}
