package com.android.jsbcmasterapp.model;

import android.content.Context;

/**
 * A card of a sliding row (showType 62), copied from its list item; slidingRoute opens it as the
 * list item would.
 */
public class LateralSlidingBean extends NewsListBean {

    public void slidingRoute(Context context, LateralSlidingBean bean) {
        Route(context, bean);
    }
}
