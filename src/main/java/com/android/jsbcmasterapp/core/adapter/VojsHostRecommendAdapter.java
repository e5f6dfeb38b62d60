/*
 * Shows recommended hosts as cards with a picture and a name, each sized from the screen width.
 * setData stores the list together with a height-to-width ratio and redraws. The inner holder is
 * non-static and reads the adapter's zoom, ratio and hideTitle fields on each bind, so a change to
 * those public fields shows only on the next bind. A click on a card routes to its NewsListBean.
 */
package com.android.jsbcmasterapp.core.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.base.BaseViewHolder;
import com.android.jsbcmasterapp.base.BaseViewHolderAdapter;
import com.android.jsbcmasterapp.core.R;
import com.android.jsbcmasterapp.model.BaseBean;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.utils.ItemGifColorFilterImageView;
import com.android.jsbcmasterapp.utils.NewsHolderUtil;
import com.android.jsbcmasterapp.utils.Utils;

import java.util.List;

public class VojsHostRecommendAdapter extends BaseViewHolderAdapter {

    public List<NewsListBean> list;
    /**
     * Fraction of the screen width given to both the picture and the name; exactly 0.24 also
     * selects a single centred name line, and any other value selects two left-aligned lines.
     */
    public double zoom = 0.24;
    /**
     * Picture height divided by width, shared by every card and set through setData.
     */
    public double ratio;
    public String keyword;
    /**
     * When 1, cards get 20 dp of top padding instead of 15 dp.
     */
    public int hideTitle;

    public VojsHostRecommendAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VojsHostRecommendLevelHolder(context, View.inflate(context, R.layout.vojs_host_recommend_item, null));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.refreshUi(position, list.get(position));
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public class VojsHostRecommendLevelHolder extends BaseViewHolder {
        private ItemGifColorFilterImageView vojs_host_pc;//背景图片
        private TextView tv_host_name;//名字
        private String imageUrl;//图片地址
        private View itemView;
        private LinearLayout ll_host_recommend;

        public VojsHostRecommendLevelHolder(Context context, View view) {
            super(context, view);
            itemView = view;
            vojs_host_pc = (ItemGifColorFilterImageView) getView(view, R.id.vojs_host_pc);
            tv_host_name = (TextView) getView(view, R.id.tv_host_name);
            ll_host_recommend = (LinearLayout) getView(view, Res.getWidgetID("ll_host_recommend"));
        }


        @Override
        public void refreshUi(int position, BaseBean itemData) {
            NewsListBean bean = (NewsListBean) itemData;
            tv_host_name.setText(bean.title);
            removeLine();
            // Only the first thumbnail is shown; with no thumbnails the URL is empty.
            if (bean != null && bean.thumbnailsJson != null && bean.thumbnailsJson.size() > 0) {
                imageUrl = bean.thumbnailsJson.get(0);
            } else {
                imageUrl = "";
            }
            // An exact double comparison, so only the untouched default or an assignment of the
            // literal 0.24 matches.
            if (zoom == 0.24) {
                tv_host_name.setMaxLines(1);
                tv_host_name.setGravity(Gravity.CENTER);
            } else {
                tv_host_name.setMaxLines(2);
                tv_host_name.setGravity(Gravity.LEFT);
            }
            NewsHolderUtil.showBannerImage(context, vojs_host_pc, imageUrl, true, false, "");
            vojs_host_pc.setScaleType(ImageView.ScaleType.FIT_XY);
            // On a 1080 px screen with zoom 0.24 the picture is 259 px wide; a ratio of 1.33 then
            // gives 259 * 1.33 = 344.47, stored as 344 px high.
            setViewSize(vojs_host_pc, (int) (MyApplication.width * zoom), ratio);
            //设置文字的宽度
            ViewGroup.LayoutParams layoutParams = tv_host_name.getLayoutParams();
            // The name gets the same width as the picture, so it follows zoom too.
            layoutParams.width = (int) (MyApplication.width * zoom);
            tv_host_name.setLayoutParams(layoutParams);
            if (hideTitle == 1) {
                ll_host_recommend.setPadding(0, Utils.dip2px(context, 20), 0, 0);
            } else {
                ll_host_recommend.setPadding(0, Utils.dip2px(context, 15), 0, 0);
            }
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bean.Route(context, bean);
                }
            });

        }

    }

    /**
     * 设置view的宽高
     *
     * @param ivPic
     * @param w
     * @param ratio
     */
    public void setViewSize(View ivPic, int w, double ratio) {
        ViewGroup.LayoutParams params = ivPic.getLayoutParams();
        params.width = w;
        // Height is width times ratio, truncated to whole pixels by the int cast.
        params.height = (int) (params.width * ratio);
        ivPic.setLayoutParams(params);
    }

    public void setData(List<NewsListBean> list, double ratio) {
        this.list = list;
        this.ratio = ratio;
        notifyDataSetChanged();
    }
}
