/*
 * Feeds a grid's lower-menu cells from a list of 1-based menu types, looking up each cell's icon
 * and title in UserFragment's arrays; clicks are left to the grid's own listener.
 */
package com.android.jsbcmasterapp.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.user.UserFragment;

import java.util.ArrayList;

/**
 * The grid style's lower menu from the local types: icon and title by type (taps are the grid's).
 */
public class MeFloatAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<Integer> listDown;

    public MeFloatAdapter(Context context, ArrayList<Integer> listDown) {
        this.context = context;
        this.listDown = listDown;
    }

    @Override
    public int getCount() {
        return listDown == null ? 0 : listDown.size();
    }

    @Override
    public Object getItem(int i) {
        return listDown.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        if (v == null) {
            // Inflates only when the grid passes no recycled cell; otherwise the given cell is
            // reused and rebound.
            v = LayoutInflater.from(context).inflate(Res.getLayoutID("item_me_float_list_down"), parent, false);
        }
        // Type 3, for example, reads index 2 of imgs and titles; a type outside 1 to the arrays'
        // length throws.
        int type = listDown.get(position);
        ((ImageView) v.findViewById(Res.getWidgetID("iv_image"))).setImageResource(UserFragment.imgs[type - 1]);
        ((TextView) v.findViewById(Res.getWidgetID("tv_name"))).setText(UserFragment.titles[type - 1]);
        return v;
    }
}
