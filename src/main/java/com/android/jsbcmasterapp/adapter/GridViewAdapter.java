/*
 * Backs one page of a paged grid of news entries. The constructor copies only that page's slice of
 * the full list, and getView draws each cell with a title and either a local icon or the first
 * thumbnail. A tap goes to an optional itemClickListener with the position inside the page and the
 * bean.
 */
package com.android.jsbcmasterapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.application.BaseApplication;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.utils.ItemGifColorFilterImageView;
import com.android.jsbcmasterapp.utils.NewsHolderUtil;

import java.util.ArrayList;
import java.util.List;

public class GridViewAdapter extends BaseAdapter {
    private Context context;// 运行上下文
    private List<NewsListBean> dataList;// 信息集合
    private int number_columns;
    /**
     * One field shared by all cells. Each getView rewrites it before use.
     */
    private String imgUrl;

    public GridViewAdapter(Context context, List<NewsListBean> dataList, int page, int number_columns, int number_page) {
        //  page 当前页 number_columns 列数 number_page 每页条数
        this.number_columns = number_columns;
        this.context = context;
        this.dataList = new ArrayList<>();
        // Copies indices from page*number_page up to, but not including, (page+1)*number_page, and
        // stops early at the end of the list. With 10 items, page 1 and 8 per page, it copies
        // items 8 and 9. A page past the end gives an empty adapter.
        for (int p = page*number_page; p < dataList.size() && p<page*number_page+number_page; p++) {
            this.dataList.add(dataList.get(p));
        }
    }


    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }




    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // Views are inflated and looked up only for a new cell. A recycled convertView gets its
        // holder back from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(
                    Res.getLayoutID("item_header_gridview"), parent, false);

            holder.iv_img = convertView
                    .findViewById(Res.getWidgetID("iv_image"));
            holder.tv_text = convertView
                    .findViewById(Res.getWidgetID("tv_title"));
            ViewGroup.LayoutParams params = holder.iv_img.getLayoutParams();

            // The image is a square whose side is 12.4% of BaseApplication.width, so a width of
            // 1080 gives 133 after truncation. The size is set only when the cell is first made.
            int width = BaseApplication.width;

            params.width = (int) (width * 0.124);
            params.height = (int) (width * 0.124);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final NewsListBean bean = dataList.get(position);
        holder.tv_text.setText(bean.title);

        // A positive local icon id wins over the network thumbnail. Otherwise the first thumbnail
        // is used, or null when the list is null or empty.
        if (bean.getIcon()>0){
            holder.iv_img.setImageResource(bean.getIcon());
        }else {
            if (bean.thumbnailsJson == null || bean.thumbnailsJson.size() == 0) {
                imgUrl = null;
            } else {
                imgUrl = bean.thumbnailsJson.get(0);
            }
            NewsHolderUtil.showListSmallImage(context,holder.iv_img,imgUrl,true,false);
        }

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the index inside this page, not in the full list given to the
                // constructor.
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position,bean);
                }
            }
        });
        return convertView;
    }

    private class ViewHolder {
        private TextView tv_text;
        private ItemGifColorFilterImageView iv_img;
    }

    public OnItemClickListener itemClickListener;
    /**
     * Returns this, so it can be chained right after the constructor.
     */
    public GridViewAdapter setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
        return this;
    }

    public interface OnItemClickListener {
        void onItemClick(int position ,NewsListBean bean );
    }
}
