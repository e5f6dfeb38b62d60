package com.android.jsbcmasterapp.utils;

import android.content.Context;

import com.android.jsbcmasterapp.base.BaseToolBar;

/**
 * Top bar of an app whose root is the bottom tabs: the three slots and the header colour.
 */
public class TabToolBar extends BaseToolBar {
    public TabToolBar(Context context) {
        super(context);
        if (AppSettingConfig.checkHasHeaderColor()) {
            setBackgroundColor(AppSettingConfig.getHeaderColor());
        }
    }
}
