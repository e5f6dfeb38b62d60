/*
 * Feeds a RecyclerView of news items: getType turns each NewsListBean into a view-type code,
 * ViewHolderUtils builds the matching BaseViewHolder for that code, and binding hands the holder
 * its position and bean. setRefreshData is a separate step the caller runs on each fetched batch
 * before it goes into list; it folds adjacent showType 210 items into one two-side row. The
 * adapter's listener and display flags reach a holder only when that holder is created.
 */
package com.android.jsbcmasterapp.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.android.jsbcmasterapp.adapter.holder.ViewHolderUtils;
import com.android.jsbcmasterapp.base.BaseViewHolder;
import com.android.jsbcmasterapp.listener.CheckAllChooseListener;
import com.android.jsbcmasterapp.model.ChildListBean;
import com.android.jsbcmasterapp.model.NewsListBean;

import java.util.ArrayList;

public class NewsAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    public ArrayList<NewsListBean> list;
    private ViewHolderUtils holderUtils;
    private Context context;
    CheckAllChooseListener checkAllChooseListener;
    public boolean isGridView;
    public boolean isShowRightMore;

    public NewsAdapter(Context context) {
        this.context = context;
        holderUtils = new ViewHolderUtils();
    }


    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder = holderUtils.getViewHolderByViewType(context, parent, viewType);
        // These values are copied at creation, so changing isGridView or isShowRightMore later
        // affects only holders built afterwards; holders that RecyclerView reuses keep the old
        // values.
        holder.setCheckAllChooseListener(checkAllChooseListener);
        holder.isGridView = isGridView;
        holder.isShowRightMore = isShowRightMore;
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.onUpdateUi(position, list.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be attached before any data arrives.
        return list == null ? 0 : list.size();
    }

    @Override
    public int getItemViewType(int position) {
        return getType(list.get(position));
    }

    public int getType(NewsListBean newsBean) {
        int type = 0;
        // The checks run in this order, so a ChildListBean is always a section row whatever its
        // serviceType or articleType.
        if (newsBean instanceof ChildListBean) {
            // 栏目
            type = 90004;
        } else if (newsBean.serviceType == 91) {
            // Counts 0, 1 and any even count take the even layout, and only odd counts from 3 up
            // take the odd one: 4 children give 90002, 3 give 90003.
            if (newsBean.childList == null || newsBean.childList.size() == 0 || newsBean.childList.size() == 1 || newsBean.childList.size() % 2 == 0) {
                // 偶数服务
                type = 90002;
            } else {
                // 奇数服务
                type = 90003;
            }
        } else if (newsBean.articleType == 231) {
            type = 90005;
        } else {
            type = newsBean.showType;
        }
        return type;
    }

    public void setCheckAllChooseListener(CheckAllChooseListener checkAllChooseListener) {
        this.checkAllChooseListener = checkAllChooseListener;
    }

    //刷新列表的时候，提取出上次位于顶部的双图
    public ArrayList<NewsListBean> setRefreshData(Boolean isRefresh, ArrayList<NewsListBean> list, ArrayList<NewsListBean> newsClassVO) {
        //获取上次双图
        if (isRefresh) {
            if (list != null && !list.isEmpty()) {
                // The previous batch ended in an unpaired 210 item, marked 999 below. If the new
                // batch opens with a 210, that item is set back to 210 and moved from list to the
                // front of newsClassVO so the two can pair. Both argument lists are changed in
                // place.
                if ((list.get(list.size() - 1).showType == 999) && (newsClassVO.get(0).showType == 210)) {
                    list.get(list.size() - 1).showType = 210;
                    newsClassVO.add(0, list.get(list.size() - 1));
                    list.remove(list.size() - 1);
                }
            }
        }
        ArrayList<NewsListBean> newData = new ArrayList<>();
        for (int i = 0; i < newsClassVO.size(); i++) {
            if (newsClassVO.get(i).showType == 210) {
                // Consecutive 210 items are paired: the second item's fields are copied into the
                // first item's ...1 fields and the second is dropped. For example, types 210, 210,
                // 210, 0 give row A+B, then C marked 999, then D.
                if ((i + 1 < newsClassVO.size()) && newsClassVO.get(i + 1).showType == 210) {
                    NewsListBean newsListBean = newsClassVO.get(i);
                    NewsListBean newsTwo = newsClassVO.get(i + 1);
                    newsListBean.articleFrom1 = newsTwo.articleFrom;
                    newsListBean.publishTime1 = newsTwo.publishTime;
                    newsListBean.footer1 = newsTwo.footer;
                    newsListBean.title1 = newsTwo.title;
                    newsListBean.globalId1 = newsTwo.globalId;
                    newsListBean.articleType1 = newsTwo.articleType;
                    newsListBean.orderIndex1 = String.valueOf(newsTwo.orderIndex);
                    newsListBean.thumbnailsJson1 = newsTwo.thumbnailsJson;
                    newsListBean.extraJsonBean1 = newsTwo.extraJsonBean;
                    newData.add(newsListBean);

                    // Together with the loop's i++, this steps past the second item that was just
                    // absorbed.
                    i = i + 1;
                } else {
                    // 单独的双图条目标记为待补齐
                    newsClassVO.get(i).showType = 999;
                    newData.add(newsClassVO.get(i));
                }
            } else {
                newData.add(newsClassVO.get(i));
            }

        }
        return newData;
    }


}
