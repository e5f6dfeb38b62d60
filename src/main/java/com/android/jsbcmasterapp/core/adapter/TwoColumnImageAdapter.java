package com.android.jsbcmasterapp.core.adapter;

import android.content.Context;

import com.android.jsbcmasterapp.model.NewsListBean;

import java.util.List;

/**
 * A section's images two a row (nodeType 7 with an even count or more than three): each cell the
 * article's image with its title over it.
 */
public class TwoColumnImageAdapter extends TwoColumnAdapter {

    public TwoColumnImageAdapter(Context context, List<NewsListBean> list) {
        super(context, list);
    }

    @Override
    protected String getLayout() {
        return "item_two_column_image";
    }
}
