package com.android.jsbcmasterapp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.core.adapter.TwoColumnAdapter;
import com.android.jsbcmasterapp.model.NewsListBean;

import java.util.List;

/**
 * Image cards with their titles: in a grid of three (isGrid, images 4:3), or in a staggered grid
 * of two, where each image's height is its width times the article's ratio (16:9 without one).
 */
public class MainGridAdapter extends TwoColumnAdapter {

    private boolean isGrid;

    public MainGridAdapter(Context context, List<NewsListBean> list, boolean isGrid) {
        super(context, list);
        this.isGrid = isGrid;
    }

    @Override
    protected String getLayout() {
        return "item_main_grid";
    }

    @Override
    protected void setImageSize(View image, NewsListBean bean) {
        ViewGroup.LayoutParams params = image.getLayoutParams();
        int width = MyApplication.width / (isGrid ? 3 : 2);
        params.height = (int) (width * (isGrid ? 0.75 : bean.ratio > 0 ? bean.ratio : 0.5625));
        image.setLayoutParams(params);
    }
}
