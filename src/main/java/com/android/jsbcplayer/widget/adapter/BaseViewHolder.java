/*
 * Base holder type that BaseRecyclerViewAdapter's generic bound requires; it only passes the row
 * view up.
 */
package com.android.jsbcplayer.widget.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * recyclerview的数据承载类
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }
}
