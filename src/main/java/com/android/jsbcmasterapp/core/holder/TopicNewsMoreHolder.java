/*
 * Binds a one-line row. It sets the bean's title and makes a tap route to the bean through its own
 * Route method, using a NoDoubleListener.
 */
package com.android.jsbcmasterapp.core.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.base.BaseViewHolder;
import com.android.jsbcmasterapp.model.BaseBean;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.utils.NoDoubleListener;

/**
 * "More of the topic" row (showType 90001): its title, opening the topic on a tap.
 */
public class TopicNewsMoreHolder extends BaseViewHolder {

    private TextView tv_title;

    public TopicNewsMoreHolder(Context mContext, View itemView) {
        super(mContext, itemView);
        tv_title = (TextView) itemView.findViewById(Res.getWidgetID("tv_title"));
    }

    @Override
    public void refreshUi(int position, BaseBean baseBean) {
        // Final so that the click listener below can capture this bind's bean.
        final NewsListBean bean = (NewsListBean) baseBean;
        tv_title.setText(bean.title);
        // Replaced on each bind, so a reused row opens the item it now shows.
        item.setOnClickListener(new NoDoubleListener() {
            @Override
            public void onNoDoubleClick(View v) {
                bean.Route(context, bean);
            }
        });
    }
}
