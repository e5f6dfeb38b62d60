package com.android.jsbcmasterapp.utils;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.jsbcmasterapp.Res;

/**
 * Top bar of an app whose root is a slide menu: the menu button (image_menu) on the left, the
 * user's picture (image_user) on the right and the centre slot in the middle.
 */
public class SlideMenuCenterToolBar extends TabToolBar {
    public SlideMenuCenterToolBar(Context context) {
        super(context);
        int size = Utils.dip2px(context, 45);
        ImageView menu = new ImageView(context);
        menu.setId(Res.getWidgetID("image_menu"));
        menu.setImageResource(Res.getMipMapID("icon_menu"));
        menu.setScaleType(ImageView.ScaleType.CENTER);
        addBarView(0, menu);
        menu.setLayoutParams(new LinearLayout.LayoutParams(size, size));
        ImageView user = new ImageView(context);
        user.setId(Res.getWidgetID("image_user"));
        user.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addBarView(2, user);
        int avatar = Utils.dip2px(context, 30);
        user.setLayoutParams(new LinearLayout.LayoutParams(avatar, avatar));
        setStandCenter(true);
    }
}
