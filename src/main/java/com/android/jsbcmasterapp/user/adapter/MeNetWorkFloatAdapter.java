/*
 * A BaseAdapter for list-style views that shows columnBean entries as an icon with a title. It
 * reuses recycled item views, and it takes icons from each entry's URL or else from the shared
 * local icon table, indexed through the public list.
 */
package com.android.jsbcmasterapp.user.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.jsbcmasterapp.model.home.columnBean;
import com.android.jsbcmasterapp.user.R;
import com.android.jsbcmasterapp.user.UserFragment;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class MeNetWorkFloatAdapter extends BaseAdapter {
    private ArrayList<columnBean> listDown;
    /**
     * Must be assigned by the caller, with entries lined up with listDown by position, before any
     * entry without an image URL is drawn.
     */
    public ArrayList<Integer> list;
    private Context context;

    public MeNetWorkFloatAdapter(Context context, ArrayList<columnBean> listDown) {
        this.context = context;
        this.listDown = listDown;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return listDown == null ? 0 : listDown.size();
    }

    @Override
    public Object getItem(int i) {
        return listDown.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position itself serves as the id, so ids are not stable if the list is reordered.
        return i;
    }

    @Override
    public View getView(final int position, View v, ViewGroup parent) {
        // Inflates only when no recycled view is passed in; otherwise the old view is rebound.
        if (v == null) {
            v = LayoutInflater.from(context).inflate(com.android.jsbcmasterapp.Res.getLayoutID("item_me_float_list_down"), null);
        }
        final columnBean bean = listDown.get(position);
        // Child views are looked up on every call, because nothing caches them on the item view.
        ImageView iv_image = (ImageView) v.findViewById(com.android.jsbcmasterapp.Res.getWidgetID("iv_image"));
        TextView tv_name = (TextView) v.findViewById(com.android.jsbcmasterapp.Res.getWidgetID("tv_name"));
        // With no URL, an entry of 1 selects imgs[0], the "icon_score_shop" id.
        if (TextUtils.isEmpty(bean.imageUrl)) {
            // list holds 1-based indexes into the local icon table
            iv_image.setImageResource(UserFragment.imgs[list.get(position) - 1]);
        } else {
            // The default image covers both the loading state and a failed load.
            Glide.with(context)
                    .load(bean.imageUrl)
                    .error(R.mipmap.img_default)
                    .placeholder(R.mipmap.img_default)
                    .into(iv_image);
        }
        tv_name.setText(bean.title);
        return v;
    }
}
