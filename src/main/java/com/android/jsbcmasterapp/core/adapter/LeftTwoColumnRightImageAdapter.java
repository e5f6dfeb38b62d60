package com.android.jsbcmasterapp.core.adapter;

import android.content.Context;

import com.android.jsbcmasterapp.model.NewsListBean;

import java.util.List;

/**
 * A section's articles two a row (nodeType 6), each cell the title on the left and a small image
 * on the right.
 */
public class LeftTwoColumnRightImageAdapter extends TwoColumnAdapter {

    public LeftTwoColumnRightImageAdapter(Context context, List<NewsListBean> list) {
        super(context, list);
    }

    @Override
    protected String getLayout() {
        return "item_left_two_column_right_image";
    }
}
