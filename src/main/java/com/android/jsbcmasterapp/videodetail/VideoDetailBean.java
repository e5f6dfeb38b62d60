/*
 * Video detail data: a news-list item plus play URL, share thumbnail, channel, like and album
 * flags, and recommended articles.
 */
package com.android.jsbcmasterapp.videodetail;

import com.android.jsbcmasterapp.model.NewsListBean;

import java.util.List;

public class VideoDetailBean extends NewsListBean {

    public String url;
    public String shareThumbnail;
    public String channelId;
    public int isLiked;
    public int isAlbum;
    /**
     * 推荐视频
     */
    public List<NewsListBean> recommendArticles;

}
