/*
 * Binds a NewsListBean to a text-only news item: title, source, publish time, read count, footer
 * and the edit-mode checkbox. Each of these except the title is set through NewsHolderUtil, and a
 * click on the item routes the bean.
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
import com.android.jsbcmasterapp.utils.NewsHolderUtil;
import com.android.jsbcmasterapp.utils.NoDoubleListener;

public class NormalNoImageHolder extends BaseViewHolder {

    private TextView tv_title;
    private TextView tv_source;
    private TextView tv_time;
    private TextView tv_readNum;
    private CheckBox cb_select;
    private TextView tv_footer;
    private View list_divider;
    private LinearLayout ll_readNum;

    public NormalNoImageHolder(Context mContext, View itemView) {

        super(mContext,itemView);
        cb_select = (CheckBox) itemView.findViewById(Res.getWidgetID("cb_select"));
        tv_title = (TextView) itemView.findViewById(Res.getWidgetID("tv_title"));
        tv_source = (TextView) itemView.findViewById(Res.getWidgetID("tv_source"));
        tv_readNum = (TextView) itemView.findViewById(Res.getWidgetID("tv_readNum"));
        tv_time = (TextView) itemView.findViewById(Res.getWidgetID("tv_time"));
        tv_footer = (TextView) itemView.findViewById(Res.getWidgetID("tv_footer"));
        list_divider = itemView.findViewById(Res.getWidgetID("list_divider"));
        ll_readNum = (LinearLayout) itemView.findViewById(Res.getWidgetID("ll_readNum"));
    }

    @Override
    public void refreshUi(int position, final BaseBean baseBean) {
        final NewsListBean bean = (NewsListBean) baseBean;
        // Unlike ImageMiddleHolder, which calls setFooterCommon, the footer here is set through
        // setFooter with the context and the bean's status as well. The edit-mode checkbox is
        // handed the checkAllChooseListener inherited from BaseViewHolder.
        tv_title.setText(bean.title);

        // 显示版权
        NewsHolderUtil.showSource(tv_source,bean);
        //发布时间
        NewsHolderUtil.showPublishTime(tv_time,bean);
        //设置阅读数
        NewsHolderUtil.showReadCount(ll_readNum,tv_readNum,bean);
        //设置footer
         NewsHolderUtil.setFooter(context,bean.footer,tv_footer,bean.status);
        //设置编辑、操作模式下的复选框状态
        NewsHolderUtil.setCheckedLogic(cb_select, bean, checkAllChooseListener);
        //item点击事件
        item.setOnClickListener(new NoDoubleListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // A new listener is set on every bind, replacing the one for any earlier bean, so
                // a click routes the bean bound last.
                bean.Route(context,bean);
            }
        });
    }

}
