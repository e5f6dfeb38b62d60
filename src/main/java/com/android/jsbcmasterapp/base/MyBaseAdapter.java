package com.android.jsbcmasterapp.base;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;

/**
 * Base of the app's ListView/GridView adapters: subclasses give getCount and getView; the item is
 * looked up by position in the subclass's own list, so getItem and getItemId give the position.
 */
public abstract class MyBaseAdapter extends BaseAdapter {
    protected Context context;

    public MyBaseAdapter(Context context) {
        this.context = context;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public View getView(View view, int id) {
        return view.findViewById(id);
    }
}
