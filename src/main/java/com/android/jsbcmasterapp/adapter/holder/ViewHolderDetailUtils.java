/*
 * Builds a detail-page list holder for a view-type code by choosing a holder class name and a
 * layout. It then constructs that class by reflection, using its (Context, View) constructor and
 * the inflated layout. Codes 0, 11 and 12 are fixed; any other code follows
 * AppSettingConfig.imagePos, where 1 gives the left-picture layout and any other value the
 * right-picture one.
 */
package com.android.jsbcmasterapp.adapter.holder;

import android.content.Context;
import android.view.View;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.base.BaseViewHolder;
import com.android.jsbcmasterapp.utils.AppSettingConfig;

import java.lang.reflect.Constructor;

public class ViewHolderDetailUtils {
    public BaseViewHolder getViewHolderByViewType(Context context, int viewType) {
        BaseViewHolder holder;
        switch (viewType) {
            case 0:
                holder = this.initViewHolder(context, "NormalNoImageHolder", "item_normal_no_pic");
                break;
            case 11:
                holder = this.initViewHolder(context, "NormalImageHolder", "item_normal_leftpic");
                break;
            case 12:
                holder = this.initViewHolder(context, "NormalImageHolder", "item_normal_rightpic");
                break;
                default:
                    if (AppSettingConfig.imagePos == 1) {
                        holder = this.initViewHolder(context, "NormalImageHolder", "item_normal_leftpic");
                    } else {
                        holder = this.initViewHolder(context, "NormalImageHolder", "item_normal_rightpic");
                    }
                    break;
        }
        // If reflection failed, holder is null here and this line throws NullPointerException.
        holder.isHaveLine = true;
        return holder;
    }
    private BaseViewHolder initViewHolder(Context context, String holderName, String layout) {
        BaseViewHolder holder = null;

        try {
            // A bare name gets the core.holder package prefix, and a name containing a dot is
            // taken as fully qualified.
            Class<?> c = Class.forName(holderName.indexOf(".") == -1 ? "com.android.jsbcmasterapp.core.holder." + holderName : holderName);
            Constructor<?> constructor = c.getConstructor(new Class[]{Context.class, View.class});
            holder = (BaseViewHolder) constructor.newInstance(new Object[]{context, View.inflate(context, Res.getLayoutID(layout), null)});
        } catch (Exception e) {
            e.printStackTrace();
        }

        return holder;
    }
}
