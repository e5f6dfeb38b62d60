/*
 * Adds two more thumbnail views to the one-image cell. The parent fills the title, first image,
 * meta lines and tap. This holder then fills the second and third images from thumbnailsJson
 * indexes 1 and 2.
 */
package com.android.jsbcmasterapp.core.holder;

import android.content.Context;
import android.view.View;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.model.BaseBean;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.utils.ItemColorFilterImageView;
import com.android.jsbcmasterapp.utils.NewsHolderUtil;

/**
 * Three-image item (showType 80): the first three thumbnails side by side under the title, then
 * source, time and read count. A missing thumbnail shows the placeholder.
 */
public class ImagesHolder extends NormalImageHolder {

    private ItemColorFilterImageView iv_image1;
    private ItemColorFilterImageView iv_image2;

    public ImagesHolder(Context mContext, View itemView) {
        super(mContext, itemView);
        iv_image1 = (ItemColorFilterImageView) itemView.findViewById(Res.getWidgetID("iv_image1"));
        iv_image2 = (ItemColorFilterImageView) itemView.findViewById(Res.getWidgetID("iv_image2"));
    }

    @Override
    public void refreshUi(int position, BaseBean baseBean) {
        // The parent binds first, so the title, first image, meta lines and click are set before
        // the extra images.
        super.refreshUi(position, baseBean);
        NewsListBean bean = (NewsListBean) baseBean;
        NewsHolderUtil.showPicWithUrl(context, thumbnail(bean, 1), iv_image1, true);
        NewsHolderUtil.showPicWithUrl(context, thumbnail(bean, 2), iv_image2, true);
    }

    /**
     * Returns the trimmed URL at the index, or an empty string when the list is null or too short.
     * For example, with two thumbnails index 1 gets its URL and index 2 gets "".
     */
    private static String thumbnail(NewsListBean bean, int index) {
        return bean.thumbnailsJson != null && bean.thumbnailsJson.size() > index ? bean.thumbnailsJson.get(index).trim() : "";
    }
}
