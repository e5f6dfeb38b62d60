package com.android.jsbcmasterapp.base;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A list adapter whose rows are BaseViewHolders made with the adapter's context.
 */
public abstract class BaseViewHolderAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    protected Context context;

    public BaseViewHolderAdapter(Context context) {
        this.context = context;
    }
}
