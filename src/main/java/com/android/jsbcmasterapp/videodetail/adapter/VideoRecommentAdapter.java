/*
 * Binds up to four recommended news items into rows, each showing a title and the first thumbnail,
 * and passes a row tap to the public onCLickListener with that row's NewsListBean. The caller
 * fills the public list before the adapter is shown: getCount reads its size, and getView picks
 * items from it by position.
 */
package com.android.jsbcmasterapp.videodetail.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.base.MyBaseAdapter;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.utils.ItemGifColorFilterImageView;
import com.android.jsbcmasterapp.utils.NewsHolderUtil;

import java.util.List;

public class VideoRecommentAdapter extends MyBaseAdapter{
    public List<NewsListBean>list;

    public VideoRecommentAdapter(Context context) {
        super(context);
    }

    @Override
    public int getCount() {
        // A null list gives 0 rows, 7 items give 4 and 3 items give 3, so getView only ever asks
        // for positions 0 to 3.
        return list==null?0:list.size()>4?4:list.size();
    }

    private ItemGifColorFilterImageView image_icon;
    private TextView tv_title;
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A row is inflated once and then reused; each call rebinds the title, image and click
        // listener, so nothing from the item it showed before remains.
        if(view==null)
            view= LayoutInflater.from(context).inflate(Res.getLayoutID("video_recomment_adapter"),null);
        final NewsListBean recommendArticlesBean=list.get(i);
        image_icon= (ItemGifColorFilterImageView) getView(view,Res.getWidgetID("image_icon"));
        tv_title= (TextView) getView(view,Res.getWidgetID("tv_title"));
        tv_title.setText(recommendArticlesBean.title);
        // Only the first thumbnail is shown; without one the row gets the default image, not the
        // recycled row's picture.
        if(recommendArticlesBean.thumbnailsJson !=null&& recommendArticlesBean.thumbnailsJson.size()>0) {
            NewsHolderUtil.showListBigImage(context, image_icon, recommendArticlesBean.thumbnailsJson.get(0), true, false);
        } else {
            NewsHolderUtil.showListBigImage(context, image_icon, null, true, false);
        }
        // The new listener made on each bind holds this position's bean, so a reused row reports
        // the item it shows now.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener set, taps do nothing.
                if(onCLickListener!=null)
                    onCLickListener.click(recommendArticlesBean);
            }
        });
        return view;
    }

    /**
     * The caller sets this to receive the tapped item; left null, taps are ignored.
     */
    public VideoRecommentAdapter.onCLickListener onCLickListener;
    public interface onCLickListener{
        void click(NewsListBean newsContentData);
    }
}
