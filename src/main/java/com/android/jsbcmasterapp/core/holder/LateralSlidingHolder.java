/*
 * Binds an item that holds child items. It sets the title, has ViewTool style the inner
 * RecyclerView, and gives that list a new CardAdapter over bean.childList. Each card is a
 * LateralSlidingItemHolder inflated from item_lateral_sliding_card.
 */
package com.android.jsbcmasterapp.core.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.base.BaseViewHolder;
import com.android.jsbcmasterapp.base.BaseViewHolderAdapter;
import com.android.jsbcmasterapp.model.BaseBean;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.utils.ViewTool;

import java.util.List;

/**
 * Sliding row (showType 62): the item's title over a horizontal row of cards, one
 * LateralSlidingItemHolder for each of its childList.
 */
public class LateralSlidingHolder extends BaseViewHolder {

    private TextView tv_title;
    private RecyclerView recyclerView;

    public LateralSlidingHolder(Context mContext, View itemView) {
        super(mContext, itemView);
        tv_title = (TextView) itemView.findViewById(Res.getWidgetID("tv_title"));
        recyclerView = (RecyclerView) itemView.findViewById(Res.getWidgetID("recyclerView"));
    }

    @Override
    public void refreshUi(int position, BaseBean baseBean) {
        final NewsListBean bean = (NewsListBean) baseBean;
        tv_title.setText(bean.title);
        // Runs on every bind, before the adapter is set.
        ViewTool.setListviewStyleHorizontal(context, recyclerView);
        // A new adapter on each bind replaces the previous item's cards. A null childList shows no
        // cards because getItemCount returns 0.
        recyclerView.setAdapter(new CardAdapter(context, bean.childList));
    }

    /**
     * Static, so it holds no reference to the outer holder. It keeps the list it is given, not a
     * copy.
     */
    private static class CardAdapter extends BaseViewHolderAdapter {
        private final List<NewsListBean> cards;

        CardAdapter(Context context, List<NewsListBean> cards) {
            super(context);
            this.cards = cards;
        }

        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new LateralSlidingItemHolder(context, LayoutInflater.from(context).inflate(Res.getLayoutID("item_lateral_sliding_card"), parent, false));
        }

        @Override
        public void onBindViewHolder(BaseViewHolder holder, int position) {
            // Each card goes through onUpdateUi, which calls the card holder's refreshUi.
            holder.onUpdateUi(position, cards.get(position));
        }

        @Override
        public int getItemCount() {
            return cards == null ? 0 : cards.size();
        }
    }
}
