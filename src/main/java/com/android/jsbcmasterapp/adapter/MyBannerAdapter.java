/*
 * Binds news entries into pages of a youth banner. Each page shows the first thumbnail and an
 * optional footer text, and routes through its bean when tapped. The image size comes from
 * setImageSize. For a side left at zero, a default is worked out from the application width.
 */
package com.android.jsbcmasterapp.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.utils.ItemGifColorFilterImageView;
import com.android.jsbcmasterapp.utils.NewsHolderUtil;
import com.android.jsbcmasterapp.utils.Utils;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

public class MyBannerAdapter extends BannerAdapter<NewsListBean, MyBannerAdapter.BannerViewHolder> {

    /**
     * One field shared by all binds. It is rewritten before each use.
     */
    private String urlIamge;
    private Context mContext;
    private int imgWidth,imgHeight;
    public MyBannerAdapter(List<NewsListBean> datas, Context context) {
        super(datas);
        mContext = context;
    }
    /**
     * Call this before pages are bound. A zero for either side keeps that side's default. Returns
     * this for chaining.
     */
    public MyBannerAdapter setImageSize(int width,int height){
        imgWidth=width;
        imgHeight=height;
        return this;
    }
    //注意：创建视图
    @Override
    public BannerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        // The view is inflated with no parent, so it is given MATCH_PARENT in both directions by
        // hand.
        View view = LayoutInflater.from(mContext).inflate( Res.getLayoutID("vojs_advertising_home_item_view"), null);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT ));
        BannerViewHolder bannerViewHolder = new BannerViewHolder(view);
        return bannerViewHolder;
    }

    //注意：绑定视图
    @Override
    public void onBindView(BannerViewHolder holder, final NewsListBean data, int position, int size) {

        if (data.thumbnailsJson!=null&&data.thumbnailsJson.size() > 0) {
            urlIamge = data.thumbnailsJson.get(0);
        } else {
            urlIamge = null;
        }
        // holder.imageView is the whole inflated page, so the image and the footer are looked up
        // inside it on every bind.
        ItemGifColorFilterImageView bannerImage=holder.imageView.findViewById(Res.getWidgetID("vojs_advertising_image"));
        TextView footer=holder.imageView.findViewById(Res.getWidgetID("vojs_tv_advertis"));
        // The footer shows only for non-empty text. Otherwise it is hidden, so a reused page never
        // keeps old text.
        if (!TextUtils.isEmpty(data.footer)){
            footer.setVisibility(View.VISIBLE);
            footer.setText(data.footer);
        }else {
            footer.setVisibility(View.GONE);
        }


        bannerImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        NewsHolderUtil.showBannerImage(mContext, bannerImage, urlIamge, true, false, "");
        ViewGroup.LayoutParams lp = bannerImage.getLayoutParams();
        // The default width is the application width minus 32dp, and the default height keeps an
        // 85:343 ratio to it. With a width of 1080 and dip2px giving 96, the width is 984 and the
        // height is 984*85/343 = 243 after integer division.
        lp.width = imgWidth==0 ? MyApplication.width - Utils.dip2px(mContext,16+16) : imgWidth;
        lp.height = imgHeight==0 ? (MyApplication.width - Utils.dip2px(mContext,16+16))*85/343 : imgHeight;


        bannerImage.setLayoutParams(lp);
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routes through the bean captured for this bind.
                data.Route(mContext,data);
            }
        });

    }

    /**
     * Keeps the whole inflated page view in imageView.
     */
    class BannerViewHolder extends RecyclerView.ViewHolder {
        View imageView;
        public BannerViewHolder(View view) {
            super(view);
            this.imageView = view;
        }
    }

}
