/*
 * Binds one live or video list card: a cover image, a title, and a tag naming the album kind, with
 * a click on the whole card routing the bean. refreshUi reads the first thumbnail into imageUrl,
 * fills the views and sets the tag from the article type. setHolderSize lets the caller impose
 * pixel sizes for the card body, the cover and the title block, which suits cards laid out in a
 * row.
 */
package com.android.jsbcmasterapp.core.holder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.base.BaseViewHolder;
import com.android.jsbcmasterapp.model.BaseBean;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.utils.AppSettingConfig;
import com.android.jsbcmasterapp.utils.ItemGifColorFilterImageView;
import com.android.jsbcmasterapp.utils.NewsHolderUtil;
import com.android.jsbcmasterapp.view.baseview.CTextView;

import demo.android.com.devlib.utils.DevConfig;

public class VOJSLiveVideoHolder extends BaseViewHolder {
    private View item;
    private RelativeLayout linear_parent_body;
    private LinearLayout linear_live_video;
    private ItemGifColorFilterImageView videoCover;
    private TextView videoTag;
    private CTextView videoTitle;

    /**
     * Holds the cover URL from the latest bind, or null when the bean had no thumbnails.
     */
    private String imageUrl;

    public VOJSLiveVideoHolder(Context context, View itemView) {
        super(context, itemView);
        this.item = itemView;

        linear_parent_body = (RelativeLayout) getView(itemView, Res.getWidgetID("linear_parent_body"));
        linear_live_video = (LinearLayout) getView(itemView, Res.getWidgetID("linear_live_video"));
        videoCover = (ItemGifColorFilterImageView) getView(itemView, Res.getWidgetID("video_cover"));
        videoTag = (TextView) getView(itemView, Res.getWidgetID("video_tag"));
        videoTitle = (CTextView) getView(itemView, Res.getWidgetID("video_title"));
    }

    @Override
    public void refreshUi(final int position, BaseBean base) {
        final NewsListBean bean;
        // Anything other than a NewsListBean is ignored and leaves the views exactly as they were.
        if (base instanceof NewsListBean) {
            bean = (NewsListBean) base;
        } else {
            return;
        }

        if (bean.thumbnailsJson != null && bean.thumbnailsJson.size() > 0) {
            imageUrl = bean.thumbnailsJson.get(0);
        } else {
            imageUrl = null;
        }

        removeLine();

        videoTitle.setText(bean.title);

        // A null imageUrl is passed straight to the loader, so a card without thumbnails still
        // gets a call that replaces the old cover.
        NewsHolderUtil.showListBigImage(context, videoCover, imageUrl, true, false);

        // Only article types 63 and 2110 show the tag, with fixed Chinese labels; every other type
        // hides it, which also clears a tag left over from a recycled card.
        if (bean.articleType == 63) {
            videoTag.setVisibility(View.VISIBLE);
            videoTag.setText("视频专辑");
        } else if (bean.articleType == 2110) {
            videoTag.setVisibility(View.VISIBLE);
            videoTag.setText("直播专辑");
        } else {
            videoTag.setVisibility(View.GONE);
        }

        // When DevConfig.isFilter is set, the tag is painted grey. This relies on the tag's
        // background being a GradientDrawable, and the zero-width stroke means no border is drawn.
        if (DevConfig.isFilter) {
            GradientDrawable videoTagDrawable = (GradientDrawable) videoTag.getBackground();
            videoTagDrawable.setColor(Color.parseColor("#9D9D9D"));
            videoTagDrawable.setStroke(0, AppSettingConfig.getsTabJSONTextColor("#9D9D9D"));
        }


        // The listener is set again on each bind so the click routes the bean shown now, not one
        // from an earlier use of this holder.
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bean.Route(context, bean);
            }
        });

    }

    /**
     * All sizes are in pixels, and zero in any of the first three arguments skips resizing
     * altogether; e.g. (300, 280, 158, 8, 16, 0) makes the body 300 wide with a 16px left margin,
     * the cover 280x158 and the title block 280 wide.
     */
    public void setHolderSize(int def_body_width, int def_video_cover_width, int def_video_cover_height, int def_title_top_margin, int margin, int position) {

        if (def_body_width != 0 && def_video_cover_width != 0 && def_video_cover_height != 0) {
            LinearLayout.LayoutParams bodyParams = (LinearLayout.LayoutParams) linear_parent_body.getLayoutParams();
            bodyParams.width = def_body_width;
            // Only the first card (position 0) takes the extra left margin, and only when margin
            // is nonzero.
            if (position == 0 && margin != 0) bodyParams.leftMargin = margin;
            linear_parent_body.setLayoutParams(bodyParams);

            // The cover's params are changed in place without setLayoutParams, and they take
            // effect when the layout is next measured.
            videoCover.getLayoutParams().width = def_video_cover_width;
            videoCover.getLayoutParams().height = def_video_cover_height;

            RelativeLayout.LayoutParams videoTitleParams = (RelativeLayout.LayoutParams) linear_live_video.getLayoutParams();
            videoTitleParams.width = def_video_cover_width;
            // The top margin takes def_title_top_margin, and the title block is given the cover's
            // width.
            videoTitleParams.topMargin = def_title_top_margin;
            linear_live_video.setLayoutParams(videoTitleParams);
        }


    }


}
