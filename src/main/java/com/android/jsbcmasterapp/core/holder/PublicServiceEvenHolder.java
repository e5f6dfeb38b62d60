/*
 * Shows an item's title over a grid of its child services. Each bind sets a GridLayoutManager and
 * a SectionGridAdapter, and both take their column count from getColumns. Subclasses change only
 * that number.
 */
package com.android.jsbcmasterapp.core.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.base.BaseViewHolder;
import com.android.jsbcmasterapp.core.adapter.SectionGridAdapter;
import com.android.jsbcmasterapp.model.BaseBean;
import com.android.jsbcmasterapp.model.NewsListBean;

/**
 * Service accounts (serviceType 91) with an even number of services: the item's title over its
 * services (childList), two a row, each opening on a tap.
 */
public class PublicServiceEvenHolder extends BaseViewHolder {

    private TextView tv_title;
    private RecyclerView recyclerView;

    public PublicServiceEvenHolder(Context mContext, View itemView) {
        super(mContext, itemView);
        tv_title = (TextView) itemView.findViewById(Res.getWidgetID("tv_title"));
        recyclerView = (RecyclerView) itemView.findViewById(Res.getWidgetID("recyclerView"));
    }

    /** Services a row. */
    protected int getColumns() {
        return 2;
    }

    @Override
    public void refreshUi(int position, BaseBean baseBean) {
        NewsListBean bean = (NewsListBean) baseBean;
        tv_title.setText(bean.title);
        // The grid and the adapter get the same column count, and the adapter sizes each icon to
        // half a column. For example, with 2 columns and a MyApplication.width of 1080, each icon
        // is 1080 / 2 / 2 = 270 pixels.
        recyclerView.setLayoutManager(new GridLayoutManager(context, getColumns()));
        // A null childList gives an empty grid because getItemCount returns 0.
        recyclerView.setAdapter(new SectionGridAdapter(context, bean.childList, getColumns()));
    }
}
