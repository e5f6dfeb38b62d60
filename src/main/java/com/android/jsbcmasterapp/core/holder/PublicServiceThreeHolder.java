package com.android.jsbcmasterapp.core.holder;

import android.content.Context;
import android.view.View;

/**
 * Service accounts (serviceType 91) with an odd number of services: the item's title over its
 * services, three a row.
 */
public class PublicServiceThreeHolder extends PublicServiceEvenHolder {

    public PublicServiceThreeHolder(Context mContext, View itemView) {
        super(mContext, itemView);
    }

    @Override
    protected int getColumns() {
        return 3;
    }
}
