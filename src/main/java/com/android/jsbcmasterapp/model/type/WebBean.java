package com.android.jsbcmasterapp.model.type;

import com.android.jsbcmasterapp.model.NewsListBean;

/**
 * An item of the web type (articleType 20): the page's address, and the thumbnail its share
 * shows (title, summary and href come from NewsListBean).
 */
public class WebBean extends NewsListBean {
    public String url;
    public String shareThumbnail;
}
