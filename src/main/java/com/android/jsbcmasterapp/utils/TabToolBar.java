package com.android.jsbcmasterapp.utils;

import android.content.Context;
import android.view.View;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.base.BaseToolBar;

/**
 * Top bar of an app whose root is the bottom tabs: the three slots and the header colour.
 */
public class TabToolBar extends BaseToolBar {
    public TabToolBar(Context context) {
        super(context);
    }

    /**
     * The header colour, unless the bar lies over a header image of its page's own: the home's
     * (headerbg_image), which starts clear and fades in as its list scrolls.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        View page = (View) getParent().getParent();
        if (AppSettingConfig.checkHasHeaderColor() && page.findViewById(Res.getWidgetID("headerbg_image")) == null) {
            setBackgroundColor(AppSettingConfig.getHeaderColor());
        }
    }
}
