/*
 * Binds a NewsListBean to one card of a sideways-scrolling strip. The card shows a picture, a
 * title, a time and either a publisher avatar with a name or, when there is no publisher, the
 * article source. refreshUi also squares the cover's corners when the app-wide corner setting is
 * 0. A click converts the bean to a LateralSlidingBean through a JSON round trip and hands it to
 * slidingRoute.
 */
package com.android.jsbcmasterapp.core.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.base.BaseViewHolder;
import com.android.jsbcmasterapp.model.BaseBean;
import com.android.jsbcmasterapp.model.LateralSlidingBean;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.model.home.HomBiz;
import com.android.jsbcmasterapp.utils.AppSettingConfig;
import com.android.jsbcmasterapp.utils.ItemGifColorFilterImageView;
import com.android.jsbcmasterapp.utils.NewsHolderUtil;
import com.android.jsbcmasterapp.view.CircleImageView;
import com.android.jsbcmasterapp.view.baseview.CTextView;
import com.bumptech.glide.Glide;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 文件描述：横向滑动的图片title等的holder类
 */
public class LateralSlidingItemHolder extends BaseViewHolder  {

    private CTextView tv_title;
    private ItemGifColorFilterImageView news_image;
    private CTextView tv_name;
    private CTextView tv_time;
    private CircleImageView civHeader;
    private CTextView tvFrom;//头像名称为null，显示来源
    private ItemGifColorFilterImageView iv_item_cover;

    public LateralSlidingItemHolder(Context mContext, View itemView) {
        super(mContext,itemView);
        news_image = (ItemGifColorFilterImageView)itemView. findViewById(Res.getWidgetID("iv_item_image"));
        tv_title = (CTextView) itemView.findViewById(Res.getWidgetID("tv_item_title"));
        tv_name = (CTextView)itemView. findViewById(Res.getWidgetID("tv_item_name"));
        tv_time = (CTextView)itemView. findViewById(Res.getWidgetID("tv_item_time"));
        civHeader = (CircleImageView) itemView.findViewById(Res.getWidgetID("civ_item_header"));
        tvFrom = (CTextView) itemView.findViewById(Res.getWidgetID("tv_item_from"));
        iv_item_cover = (ItemGifColorFilterImageView) itemView.findViewById(Res.getWidgetID("iv_item_cover"));
    }

    @Override
    public void refreshUi(int position, final BaseBean baseBean) {
        final NewsListBean bean = (NewsListBean) baseBean;
        tv_title.setText(bean.title);
        NewsHolderUtil.showGifImage(context,news_image,bean, true);

        /* 判断圆角 */
        if (AppSettingConfig.corner == 0) {
            // Only the 0 case replaces the cover hierarchy with a zero-radius one; for other
            // values the cover keeps the hierarchy it already has.
            GenericDraweeHierarchy hierarchy = GenericDraweeHierarchyBuilder.newInstance(context.getResources())
                    .setRoundingParams(RoundingParams.fromCornersRadius(0))
                    .build();
            iv_item_cover.setHierarchy(hierarchy);
        }
        //发布时间
        NewsHolderUtil.showPublishTime(tv_time,bean);
        // If the time view is still visible after showPublishTime but holds no text, it is hidden
        // so it takes no space.
        if (tv_time.getVisibility() == View.VISIBLE && TextUtils.isEmpty( tv_time.getText())){
            tv_time.setVisibility(View.GONE);
        }
        // A non-null publisher shows the avatar and name and hides the source; a null one does the
        // reverse, so exactly one of the two shows.
        if (bean.publisher != null) {
            civHeader.setVisibility( View.VISIBLE);
            tvFrom.setVisibility( View.GONE);
            tv_name.setVisibility( View.VISIBLE);
            // An empty or null publisher title clears the name instead of leaving the text of a
            // previous bind.
            if (TextUtils.isEmpty(bean.publisher.title)) {
                tv_name.setText("");
            } else {
                tv_name.setText(bean.publisher.title);
            }
            // The photo is requested twice for the same avatar view: through Glide with
            // person_default as placeholder and error image, then through Universal Image Loader
            // with the app's display options.
            Glide.with(context).load(bean.publisher.photo).error(Res.getMipMapID("person_default")).placeholder(Res.getMipMapID("person_default")).into(civHeader);
            ImageLoader.getInstance().displayImage(bean.publisher.photo, civHeader, MyApplication.initDisplayImageOptions(context));
        } else {
            /**无头像的情况，显示来源 */
            tvFrom.setVisibility( View.VISIBLE);
            if (TextUtils.isEmpty(bean.articleFrom)) {
                tvFrom.setText("");
            } else {
                tvFrom.setText(bean.articleFrom);
            }
            civHeader.setVisibility( View.GONE);
            tv_name.setVisibility(View.GONE);
        }
        //item点击事件
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Gson copies each field of the bean whose JSON name matches a LateralSlidingBean
                // field and ignores the rest; the copy is made at click time, so it reflects the
                // bean's state then.
                String jsonStr = HomBiz.gson.toJson(bean);
                LateralSlidingBean slidingBean = HomBiz.gson.fromJson(jsonStr, LateralSlidingBean.class);
                //跳转逻辑
                slidingBean.slidingRoute(context, slidingBean);
            }
        });
    }
}
