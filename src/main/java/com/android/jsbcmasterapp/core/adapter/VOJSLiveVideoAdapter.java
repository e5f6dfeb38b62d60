/*
 * Shows a list of NewsListBean video cards in a RecyclerView laid out as a horizontal row, a
 * vertical list or a two-column grid. setShowType chooses the layout manager and derives the card
 * width, picture width and height, top margin and left margin from the screen width. It then
 * attaches this adapter to the given RecyclerView. onBindViewHolder hands those sizes to each
 * VOJSLiveVideoHolder before filling it, so the 161 by 93 defaults apply only until setShowType
 * runs.
 */
package com.android.jsbcmasterapp.core.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.base.BaseViewHolder;
import com.android.jsbcmasterapp.base.BaseViewHolderAdapter;
import com.android.jsbcmasterapp.core.holder.VOJSLiveVideoHolder;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.utils.Utils;

import java.text.DecimalFormat;
import java.util.List;

import ren.solid.library.utils.ViewUtils;

public class VOJSLiveVideoAdapter extends BaseViewHolderAdapter {

    /**
     * Null until setVideoData is called; getItemCount reports 0 then, so onBindViewHolder never
     * reads it while it is null.
     */
    private List<NewsListBean> videoData;
    public static final int LIVE_VIDEO_TYPE_H = 0;//水平排列
    public static final int LIVE_VIDEO_TYPE_V = 1;//垂直排列
    public static final int LIVE_VIDEO_TYPE_G = 2;//GridLayout排列
    private int standSizeW = 161;
    private int standSizeH = 93;
    private int itemWidth = standSizeW;
    private int itemTopMargin = 20;

    /**
     * Pattern "0" formats a double with no fraction digits, so format followed by Integer.parseInt
     * rounds a derived picture height to a whole pixel instead of truncating it.
     */
    private DecimalFormat decimalFormat = new DecimalFormat("0");
    public String keyword;
    /**
     * Reset to 0 by every setShowType call, so only the horizontal type ends up with a non-zero
     * left margin.
     */
    public int itemLeft = 0;//每个item的左边margins

    public VOJSLiveVideoAdapter(Context context) {
        super(context);
    }

    public void setVideoData(List<NewsListBean> videoData) {
        this.videoData = videoData;
        notifyDataSetChanged();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type gets the same holder, inflated with no parent; its sizes come from
        // setHolderSize at bind time.
        return new VOJSLiveVideoHolder(context, LayoutInflater.from(context).inflate(Res.getLayoutID("vojs_live_interaction_item_live_video"), null, false));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        VOJSLiveVideoHolder videoHolder = (VOJSLiveVideoHolder) holder;
        videoHolder.setHolderSize(itemWidth, standSizeW, standSizeH, itemTopMargin, itemLeft, position);
        videoHolder.refreshUi(position, videoData.get(position));
    }

    @Override
    public int getItemCount() {
        return videoData == null ? 0 : videoData.size();
    }

    /**
     * 根据所需显示的类型来设置
     *
     * @param context
     * @param recyclerView
     * @param type
     */
    public void setShowType(Context context, RecyclerView recyclerView, int type) {
        LinearLayoutManager linearLayoutManager = null;
        int width = MyApplication.width;
        itemLeft = 0;
        //这里需要单独设置每个item的宽高、间隔、动态排布方式
        switch (type) {
            case LIVE_VIDEO_TYPE_H:
                linearLayoutManager = new LinearLayoutManager(context);
                linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                itemWidth = (int) (MyApplication.width * 0.4f) + Utils.dip2px(context, 20);
                standSizeW = (int) (MyApplication.width * 0.4f);
                // Height keeps an 83:150 ratio to the picture width; on a 1080 px wide screen the
                // width is 432, and 432 * 83 / 150 = 239.04 is stored as 239.
                standSizeH = Integer.parseInt(decimalFormat.format(standSizeW * 83.0 / 150.0));
                itemTopMargin = ViewUtils.dp2px(context, 10);
                itemLeft = ViewUtils.dp2px(context, 6);
                break;
            case LIVE_VIDEO_TYPE_V:
                linearLayoutManager = new LinearLayoutManager(context);
                linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                itemWidth = MyApplication.width;
                standSizeW = MyApplication.width - ViewUtils.dp2px(context, 32);
                // If 32 dp is 96 px on a 1080 px screen, the picture is 984 wide and 984 * 93 /
                // 161 = 568.4 rounds to 568 high.
                standSizeH = Integer.parseInt(decimalFormat.format(standSizeW * 93.0 / 161.0));
                itemTopMargin = ViewUtils.dp2px(context, 23);
                break;
            case LIVE_VIDEO_TYPE_G:
                GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 2);
                itemWidth = MyApplication.width / 2 - Utils.dip2px(context, 6);
                // Two columns share the width left after 52 dp; if that is 156 px on a 1080 px
                // screen, each picture is 462 wide and 462 * 93 / 161 = 266.87 rounds to 267.
                standSizeW = (MyApplication.width - Utils.dip2px(context, 52)) / 2;
                standSizeH = Integer.parseInt(decimalFormat.format(standSizeW * 93.0 / 161.0));
                itemTopMargin = ViewUtils.dp2px(context, 23);
               // The cast requires the RecyclerView's parent to be a RelativeLayout; the 6 dp side
               // margins go on the list itself, not on the items.
               RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) recyclerView.getLayoutParams();
                params.leftMargin = Utils.dip2px(context, 6);
                params.rightMargin = Utils.dip2px(context, 6);

                recyclerView.setLayoutParams(params);
                recyclerView.setLayoutManager(gridLayoutManager);
                recyclerView.setAdapter(this);
                // Returns early because the grid case has already installed its own manager and
                // adapter; linearLayoutManager is still null on this path.
                return;
        }
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(this);
    }
}
