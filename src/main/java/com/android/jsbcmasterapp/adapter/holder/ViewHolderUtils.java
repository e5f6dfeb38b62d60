/*
 * Maps a list view-type code to a new BaseViewHolder. A static registry filled through
 * addViewHolder is checked first, so a registration overrides the built-in switch for the same
 * code. Unregistered codes go through the switch, whose default uses AppSettingConfig.imagePos to
 * choose a left- or right-picture layout. Each holder class is found and constructed by
 * reflection, either with an inflated layout or with the parent ViewGroup.
 */
package com.android.jsbcmasterapp.adapter.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.base.BaseViewHolder;
import com.android.jsbcmasterapp.utils.AppSettingConfig;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

public class ViewHolderUtils {
    /**
     * Static, so registrations are shared by every ViewHolderUtils and every adapter for the life
     * of the process; registering a type again replaces its entry.
     */
    private static final Map<Integer, ViewHolderBean> viewHolderMap = new HashMap<>();

    public static void addViewHolder(int type, String name, String res) {
        viewHolderMap.put(type, new ViewHolderBean(name, res));
    }

    public static void addViewHolder(int type, Class clazz, String res) {
        // Stores the fully qualified class name, which both initViewHolder overloads use
        // unchanged.
        viewHolderMap.put(type, new ViewHolderBean(clazz.getName(), res));
    }

    public static void addViewHolder(int type, Class clazz) {
        // A null layout name sends this type to the ViewGroup overload of initViewHolder, which
        // takes the class's (Context, ViewGroup) constructor: the holder makes its own view.
        viewHolderMap.put(type, new ViewHolderBean(clazz.getName(), null));
    }

    public BaseViewHolder getViewHolderByViewType(Context context, ViewGroup parent, int viewType) {
        BaseViewHolder holder;
        if (viewHolderMap.get(viewType) != null) {
            // An empty or null layout name takes the ViewGroup route; any other name is inflated
            // through Res and passed to the (Context, View) constructor.
            if (TextUtils.isEmpty(viewHolderMap.get(viewType).getRes())) {
                holder = this.initViewHolder(context, viewHolderMap.get(viewType).getName(), parent);
            } else {
                holder = this.initViewHolder(context, viewHolderMap.get(viewType).getName(), viewHolderMap.get(viewType).getRes());
            }
        } else {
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
                // Codes 40 and 50 share one holder and one layout.
                case 40:
                case 50:
                    holder = this.initViewHolder(context, "ImageMiddleHolder", "item_image_middle");
                    break;
                case 110:
                    holder = this.initViewHolder(context, "VideoImageHolder", "item_video_image");
                    break;
                case 120:
                    holder = this.initViewHolder(context, "VideoHolder", "item_video");
                    break;
                case 80:
                    holder = this.initViewHolder(context, "ImagesHolder", "item_average_images");
                    break;
                case 90:
                    holder = this.initViewHolder(context, "MixImagesHolder", "item_mix_images");
                    break;
                case 200:
                    holder = this.initViewHolder(context, "TVLiveHolder", "item_tv_live_broadcast");
                    break;
                case 210:
                    holder = this.initViewHolder(context, "TwoSideNewsHolder", "item_two_side_content");
                    break;
                case 130:
                    holder = this.initViewHolder(context, "InteractiveLiveHolder", "item_interactive_live_broadcast");
                    break;
                case 90002:
                    holder = this.initViewHolder(context, "PublicServiceEvenHolder", "item_even_public_service");
                    break;
                case 90003:
                    holder = this.initViewHolder(context, "PublicServiceThreeHolder", "item_odd_public_service");
                    break;
                case 90004:
                    holder = this.initViewHolder(context, "SectionHolder", "item_section");
                    break;
                case 62:
                    holder = this.initViewHolder(context, "LateralSlidingHolder", "item_lateral_sliding");
                    break;
                case 90001:
                    holder = this.initViewHolder(context, "TopicNewsMoreHolder", "item_topic_more_news");
                    break;
                // Codes not listed above land here, for example 90005 from NewsAdapter.getType
                // when no class is registered for it.
                default:
                    if (AppSettingConfig.imagePos == 1) {
                        holder = this.initViewHolder(context, "NormalImageHolder", "item_normal_leftpic");
                    } else {
                        holder = this.initViewHolder(context, "NormalImageHolder", "item_normal_rightpic");
                    }
                    break;
            }
        }
        // A failed reflective build leaves holder null, so this line then throws
        // NullPointerException.
        holder.isHaveLine = true;
        return holder;
    }

    public BaseViewHolder initViewHolder(Context context, String holderName, ViewGroup parent) {
        BaseViewHolder holder = null;

        try {
            // Unlike the layout overload, this one adds no package prefix, so the name must be
            // fully qualified.
            Class<?> c = Class.forName(holderName);
            Constructor<?> constructor = c.getConstructor(new Class[]{Context.class, ViewGroup.class});
            // The holder receives the RecyclerView parent and must build its own item view.
            holder = (BaseViewHolder) constructor.newInstance(new Object[]{context, parent});
        } catch (Exception e) {
            e.printStackTrace();
        }

        return holder;
    }

    public BaseViewHolder initViewHolder(Context context, String holderName, String layout) {
        BaseViewHolder holder = null;

        try {
            // A bare name is resolved under core.holder, so VideoHolder becomes
            // com.android.jsbcmasterapp.core.holder.VideoHolder.
            Class<?> c = Class.forName(holderName.indexOf(".") == -1 ? "com.android.jsbcmasterapp.core.holder." + holderName : holderName);
            Constructor<?> constructor = c.getConstructor(new Class[]{Context.class, View.class});
            // The layout is inflated with no parent. Any reflection failure is printed and null is
            // returned.
            holder = (BaseViewHolder) constructor.newInstance(new Object[]{context, View.inflate(context, Res.getLayoutID(layout), null)});
        } catch (Exception e) {
            e.printStackTrace();
        }

        return holder;
    }
}
