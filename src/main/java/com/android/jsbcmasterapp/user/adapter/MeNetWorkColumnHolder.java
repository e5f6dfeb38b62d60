/*
 * Binds one rowBean row: it sets the title, loads the icon from the row's URL or else from the
 * local icon table, and sends clicks on to MeRedirectUtil by row type.
 */
package com.android.jsbcmasterapp.user.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.jsbcmasterapp.base.BaseViewHolder;
import com.android.jsbcmasterapp.model.BaseBean;
import com.android.jsbcmasterapp.model.home.rowBean;
import com.android.jsbcmasterapp.user.MeRedirectUtil;
import com.android.jsbcmasterapp.user.R;
import com.android.jsbcmasterapp.user.UserFragment;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class MeNetWorkColumnHolder extends BaseViewHolder {
    private ImageView iv_icon;
    private TextView tv_name, circle;
    /**
     * Shared with the adapter and read by adapter position, so its entries must line up with the
     * rows.
     */
    private ArrayList<Integer> list;

    public MeNetWorkColumnHolder(Context context, ArrayList<Integer> list, View itemView) {
        super(context, itemView);
        this.list = list;
        // Views are looked up once per holder and reused on every bind.
        circle = (TextView) getView(itemView, com.android.jsbcmasterapp.Res.getWidgetID("circle"));
        iv_icon = (ImageView) getView(itemView, com.android.jsbcmasterapp.Res.getWidgetID("iv_icon"));
        tv_name = (TextView) getView(itemView, com.android.jsbcmasterapp.Res.getWidgetID("tv_name"));
    }

    @Override
    public void refreshUi(int position, BaseBean bean) {
        rowBean data = (rowBean) bean;
        tv_name.setText(data.title);
        // With no image URL, the list entry picks the icon: an entry of 3 selects imgs[2], the
        // "icon_me_collect" id.
        if (TextUtils.isEmpty(data.imageUrl)) {
            // list holds 1-based indexes into the local icon table
            iv_icon.setImageResource(UserFragment.imgs[list.get(position) - 1]);
        } else {
            // The default image shows while loading and stays if the load fails.
            Glide.with(context)
                    .load(data.imageUrl)
                    .error(R.mipmap.img_default)
                    .placeholder(R.mipmap.img_default)
                    .into(iv_icon);
        }
        // A new listener is set on every bind, replacing the last one, so a recycled view always
        // redirects by the row it now shows.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MeRedirectUtil.redirectByPosition(context, data.type);
            }
        });
    }
}
