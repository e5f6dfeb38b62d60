/*
 * A RecyclerView adapter that shows each rowBean as a MeNetWorkColumnHolder. Every holder gets the
 * public list of icon indexes, so a caller has to assign list before the first holder is created.
 */
package com.android.jsbcmasterapp.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.android.jsbcmasterapp.base.BaseViewHolder;
import com.android.jsbcmasterapp.base.BaseViewHolderAdapter;
import com.android.jsbcmasterapp.model.home.rowBean;

import java.util.ArrayList;
import java.util.List;

public class MeNetWorkColumnAdapter extends BaseViewHolderAdapter {
    private List<rowBean> listUp;
    /**
     * Holders keep the reference they were built with, so replacing this list later does not reach
     * existing holders, but changing its contents does.
     */
    public ArrayList<Integer> list;

    public MeNetWorkColumnAdapter(Context context, List<rowBean> listUp) {
        super(context);
        this.listUp = listUp;
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MeNetWorkColumnHolder(context, list, LayoutInflater.from(context).inflate(com.android.jsbcmasterapp.Res.getLayoutID("user_column_item"), null));
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        // The same position indexes both listUp and, inside the holder, the icon index list.
        holder.refreshUi(position, listUp.get(position));
    }

    @Override
    public int getItemCount() {
        // A null row list shows as zero items.
        return listUp == null ? 0 : listUp.size();
    }
}
