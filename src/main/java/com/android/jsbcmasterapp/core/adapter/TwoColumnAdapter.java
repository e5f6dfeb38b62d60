package com.android.jsbcmasterapp.core.adapter;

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
import com.android.jsbcmasterapp.utils.NoDoubleListener;

import java.util.List;

/**
 * A section's articles in a grid of two (nodeType 2): each cell the article's image and title,
 * opening the article on a tap. The other section grids are this one with their own cell layout.
 */
public class TwoColumnAdapter extends BaseViewHolderAdapter {

    protected List<NewsListBean> list;

    public TwoColumnAdapter(Context context, List<NewsListBean> list) {
        super(context);
        this.list = list;
    }

    /** The name of the cell's layout, which holds tv_title and iv_image. */
    protected String getLayout() {
        return "item_two_column";
    }

    /** Sizes the cell's image for its article; the layout's size by default. */
    protected void setImageSize(View image, NewsListBean bean) {
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CellHolder(context, LayoutInflater.from(context).inflate(Res.getLayoutID(getLayout()), parent, false));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.onUpdateUi(position, list.get(position));
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    class CellHolder extends BaseViewHolder {
        private TextView tv_title;
        private ItemGifColorFilterImageView iv_image;

        CellHolder(Context context, View itemView) {
            super(context, itemView);
            tv_title = (TextView) itemView.findViewById(Res.getWidgetID("tv_title"));
            iv_image = (ItemGifColorFilterImageView) itemView.findViewById(Res.getWidgetID("iv_image"));
        }

        @Override
        public void refreshUi(int position, BaseBean baseBean) {
            final NewsListBean bean = (NewsListBean) baseBean;
            tv_title.setText(bean.title);
            setImageSize(iv_image, bean);
            NewsHolderUtil.showGifImage(context, iv_image, bean, true);
            item.setOnClickListener(new NoDoubleListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    bean.Route(context, bean);
                }
            });
        }
    }
}
