package com.android.jsbcmasterapp.newsdetail.model;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The article page whose publisher (name, avatar and the article's time) is shown in the
 * fragment's top bar.
 */
public class NewsTopBarAssist extends NewsDetailAssist {
    public NewsTopBarAssist(AppCompatActivity activity, String id) {
        super(activity, id);
    }

    @Override
    protected void showDetail(NewsDetailBean detail) {
        super.showDetail(detail);
        if (detail.publisher != null && getPublishInforMationListener != null) {
            getPublishInforMationListener.getPublish(detail.publisher, detail.publishTime);
        }
    }
}
