package com.android.jsbcmasterapp.core.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.model.NewsListBean;

import java.util.List;

/**
 * A section's entries as icons with their titles, columns a row (nodeType 4 and 5, and the service
 * accounts): the icon is half a column wide.
 */
public class SectionGridAdapter extends TwoColumnAdapter {

    private int columns;

    public SectionGridAdapter(Context context, List<NewsListBean> list, int columns) {
        super(context, list);
        this.columns = columns;
    }

    @Override
    protected String getLayout() {
        return "item_section_grid";
    }

    @Override
    protected void setImageSize(View image, NewsListBean bean) {
        ViewGroup.LayoutParams params = image.getLayoutParams();
        params.width = MyApplication.width / columns / 2;
        params.height = params.width;
        image.setLayoutParams(params);
    }
}
