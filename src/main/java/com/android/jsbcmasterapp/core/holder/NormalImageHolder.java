/*
 * Finds every widget of the cell once, in the constructor. On each bind it casts the bean to
 * NewsListBean, passes each field to a NewsHolderUtil helper for its view, and routes taps to the
 * item through a NoDoubleListener. Subclasses call super.refreshUi and then fill their own extra
 * views.
 */
package com.android.jsbcmasterapp.core.holder;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.base.BaseViewHolder;
import com.android.jsbcmasterapp.model.BaseBean;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.utils.ItemColorFilterImageView;
import com.android.jsbcmasterapp.utils.NewsHolderUtil;
import com.android.jsbcmasterapp.utils.NoDoubleListener;

/**
 * List item with one image (left or right, by its layout): title, image, source, time, read
 * count, footer and edit-mode checkbox. The default cell, and the base of the cells that add to it.
 */
public class NormalImageHolder extends BaseViewHolder {

    /**
     * Found by name through Res. A field is null when the inflated layout has no view with that
     * id.
     */
    private TextView tv_title;
    private ItemColorFilterImageView iv_image;
    private TextView tv_source;
    private TextView tv_time;
    private TextView tv_readNum;
    private TextView tv_footer;
    private CheckBox cb_select;
    private View list_divider;
    private LinearLayout ll_readNum;

    public NormalImageHolder(Context mContext, View itemView) {
        super(mContext, itemView);
        tv_title = (TextView) itemView.findViewById(Res.getWidgetID("tv_title"));
        iv_image = (ItemColorFilterImageView) itemView.findViewById(Res.getWidgetID("iv_image"));
        tv_source = (TextView) itemView.findViewById(Res.getWidgetID("tv_source"));
        tv_time = (TextView) itemView.findViewById(Res.getWidgetID("tv_time"));
        tv_readNum = (TextView) itemView.findViewById(Res.getWidgetID("tv_readNum"));
        tv_footer = (TextView) itemView.findViewById(Res.getWidgetID("tv_footer"));
        cb_select = (CheckBox) itemView.findViewById(Res.getWidgetID("cb_select"));
        list_divider = itemView.findViewById(Res.getWidgetID("list_divider"));
        ll_readNum = (LinearLayout) itemView.findViewById(Res.getWidgetID("ll_readNum"));
    }

    @Override
    public void refreshUi(int position, BaseBean baseBean) {
        // Unchecked cast: the adapter must bind only NewsListBean items here, or a
        // ClassCastException is thrown.
        final NewsListBean bean = (NewsListBean) baseBean;
        tv_title.setText(bean.title);
        NewsHolderUtil.showImage(context, iv_image, bean, true);
        NewsHolderUtil.showSource(tv_source, bean);
        NewsHolderUtil.showPublishTime(tv_time, bean);
        NewsHolderUtil.showReadCount(ll_readNum, tv_readNum, bean);
        // The footer helper gets both the item's footer text and its status.
        NewsHolderUtil.setFooter(context, bean.footer, tv_footer, bean.status);
        // Passes the adapter's listener, which stays null until setCheckAllChooseListener is
        // called.
        NewsHolderUtil.setCheckedLogic(cb_select, bean, checkAllChooseListener);
        NewsHolderUtil.setDividerHeight(context, list_divider);
        // A new listener on each bind captures this bind's bean, so a reused holder opens the item
        // it now shows, not an earlier one.
        item.setOnClickListener(new NoDoubleListener() {
            @Override
            public void onNoDoubleClick(View v) {
                bean.Route(context, bean);
            }
        });
    }
}
