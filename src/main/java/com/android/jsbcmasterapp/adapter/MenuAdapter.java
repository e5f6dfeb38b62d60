/*
 * Shows at most ten news entries as menu rows, each with a title, a small image and a divider. A
 * tapped row routes through the bean's own Route and then notifies an optional onClickListener.
 * setData swaps the list and redraws.
 */
package com.android.jsbcmasterapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.base.BaseViewHolder;
import com.android.jsbcmasterapp.base.BaseViewHolderAdapter;
import com.android.jsbcmasterapp.model.BaseBean;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.utils.ItemGifColorFilterImageView;
import com.android.jsbcmasterapp.utils.NewsHolderUtil;

import java.util.ArrayList;
import java.util.List;

public class MenuAdapter extends BaseViewHolderAdapter {

    public List<NewsListBean> list;
    public MenuAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(context, LayoutInflater.from(context).inflate(Res.getLayoutID("menu_adapter_item"),parent,false));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        NewsListBean newsListBean = list.get(position);
        holder.refreshUi(position, newsListBean);
    }

    @Override
    public int getItemCount() {
        // Caps the row count at ten. A list of 14 shows 10, a list of 6 shows 6 and null shows
        // none, so entries past the tenth are never bound.
        return list==null ? 0 : list.size()<=10?list.size():10;
    }

    public class ViewHolder extends BaseViewHolder {

        public TextView tv_title;
        public View itemView;
        private View view_line;
        private ItemGifColorFilterImageView image_left;
        /**
         * Belongs to each holder and is rewritten on every bind.
         */
        private String imgUrl = null;

        public ViewHolder(Context context, View itemView) {
            super(context, itemView);
            this.itemView = itemView;
            view_line = getView(itemView, Res.getWidgetID("view_line"));
           tv_title = (TextView) getView(itemView, Res.getWidgetID("tv_title"));
            image_left = (ItemGifColorFilterImageView) getView(itemView, Res.getWidgetID("image_left"));
        }

        @Override
        public void refreshUi(int position, BaseBean baseBean) {
            final NewsListBean bean = (NewsListBean) baseBean;
            tv_title.setText(bean.title);
            // The divider is hidden under the last row shown.
            if (position == getItemCount()-1) {
                // Because the count is capped, a list of 14 makes row 9 the one without a divider.
                view_line.setVisibility(View.GONE);
            } else {
                view_line.setVisibility(View.VISIBLE);
            }
            if (bean.thumbnailsJson!=null && bean.thumbnailsJson.size() > 0) {
                // The first thumbnail is trimmed of surrounding whitespace. When there is none,
                // null is passed on.
                imgUrl = bean.thumbnailsJson.get(0).trim();
            } else {
                imgUrl = null;
            }
            NewsHolderUtil.showListSmallImage(context, image_left, imgUrl, true, false);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The bean's Route runs first, and the listener is called after the new screen
                    // has been requested.
                    bean.Route(context,bean);
                    if (onClickListener != null) onClickListener.click();
                }
            });
        }
    }

    /**
     * Keeps the caller's list object itself and redraws every row.
     */
    public void setData(ArrayList<NewsListBean> data) {
        this.list = data;
        notifyDataSetChanged();

    }

    /**
     * Optional. While it is null, a tap only routes.
     */
    public MenuAdapter.OnClickListener onClickListener;
    public void setClickListener(MenuAdapter.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
    public interface  OnClickListener{
        void click();
    }
}
