package com.android.jsbcmasterapp.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.android.jsbcmasterapp.base.BaseViewHolder;
import com.android.jsbcmasterapp.base.MyBaseAdapter;
import com.android.jsbcmasterapp.model.home.CommentBean;

import java.util.ArrayList;

/**
 * The comments of the article globalId in a ListView (the video page's preview). Its rows are
 * CommentListAdapter's, made and filled by that adapter, so they show, like, reply and open a
 * comment as the comment screen's rows do.
 */
public class CommentAdpater extends MyBaseAdapter {
    public String globalId;
    public ArrayList<CommentBean> list;
    private final CommentListAdapter rows;

    public CommentAdpater(Activity activity) {
        super(activity);
        rows = new CommentListAdapter(activity);
        rows.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseViewHolder holder = convertView == null ? rows.onCreateViewHolder(parent, 0) : (BaseViewHolder) convertView.getTag();
        holder.itemView.setTag(holder);
        rows.globalId = globalId;
        rows.list = list;
        rows.onBindViewHolder(holder, position);
        return holder.itemView;
    }

    /** Closes the reply or comment dialog that a row opened. */
    public void disMissDialog() {
        if (rows.replyDialog != null) {
            rows.replyDialog.dismiss();
        }
        if (rows.commentDialog != null) {
            rows.commentDialog.dismiss();
        }
    }
}
