/*
 * Binds a NewsListBean to a news item with a large picture, title, summary and footer row.
 * refreshUi first adapts the layout to showType: 40 shows only a wide banner picture, and 50 shows
 * title and content under a picture close to 16:9. It then fills the text and delegates picture,
 * footer, source, time, read count, edit checkbox and divider to NewsHolderUtil. A click on the
 * item routes the bean.
 */
package com.android.jsbcmasterapp.core.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.base.BaseViewHolder;
import com.android.jsbcmasterapp.model.BaseBean;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.utils.ItemGifColorFilterImageView;
import com.android.jsbcmasterapp.utils.NewsHolderUtil;
import com.android.jsbcmasterapp.utils.NoDoubleListener;
import com.android.jsbcmasterapp.utils.Utils;

public class ImageMiddleHolder extends BaseViewHolder {

    private RelativeLayout rl_head;
    private ImageView iv_head;
    private TextView tv_name;
    private TextView tv_focus;
    private TextView tv_title;
    private ItemGifColorFilterImageView iv_image;
    private TextView tv_source;
    private TextView tv_time;
    private TextView tv_readNum;
    private TextView tv_footer;
    private CheckBox cb_select;
    private TextView tv_summary;
    private View list_divider;
    private LinearLayout ll_readNum;
    private RelativeLayout ll_content;

    public ImageMiddleHolder(Context mContext, View itemView) {
        super(mContext,itemView);

        rl_head = (RelativeLayout) itemView.findViewById(Res.getWidgetID("rl_head"));
        iv_head = (ImageView) itemView.findViewById(Res.getWidgetID("iv_head"));
        tv_name = (TextView) itemView.findViewById(Res.getWidgetID("tv_name"));
        tv_focus = (TextView)itemView. findViewById(Res.getWidgetID("tv_focus"));
        tv_title = (TextView) itemView.findViewById(Res.getWidgetID("tv_title"));
        iv_image = (ItemGifColorFilterImageView) itemView.findViewById(Res.getWidgetID("iv_image"));
        tv_footer = (TextView) itemView.findViewById(Res.getWidgetID("tv_footer"));
        tv_source = (TextView) itemView.findViewById(Res.getWidgetID("tv_source"));
        tv_time = (TextView) itemView.findViewById(Res.getWidgetID("tv_time"));
        tv_readNum = (TextView) itemView.findViewById(Res.getWidgetID("tv_readNum"));
        cb_select = (CheckBox) itemView.findViewById(Res.getWidgetID("cb_select"));
        tv_summary = (TextView) itemView.findViewById(Res.getWidgetID("tv_summary"));
        list_divider = itemView.findViewById(Res.getWidgetID("list_divider"));
        ll_readNum = (LinearLayout) itemView.findViewById(Res.getWidgetID("ll_readNum"));
        ll_content = (RelativeLayout) itemView.findViewById(Res.getWidgetID("ll_content"));
    }

    @Override
    public void refreshUi(int position, final BaseBean baseBean) {
        // Visibility and picture size are set only for showType 40 and 50; for any other value
        // they stay as the previous bind of this holder left them, so a holder reused after a 40
        // item keeps its head, title and content hidden.
        final NewsListBean bean = (NewsListBean) baseBean;
        /**showType为40时，隐藏头部、标题和内容，只显示图片*/
        if (bean.showType == 40) {
            rl_head.setVisibility(View.GONE);
            tv_title.setVisibility( View.GONE);
            ll_content.setVisibility(  View.GONE);
            //修改图片宽、高比例
            int imageHeight = (int) ((MyApplication.width - Utils.dip2px(context, 30)) * 0.29);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iv_image.getLayoutParams();
            layoutParams.height = imageHeight;
            // These 15 dp side and 10 dp vertical margins are not reset by the showType 50 branch,
            // which changes only the height.
            layoutParams.setMargins(Utils.dip2px(context, 15), Utils.dip2px(context, 10), Utils.dip2px(context, 15), Utils.dip2px(context, 10));
            iv_image.setLayoutParams(layoutParams);
        } else if (bean.showType == 50) {
            // The head is hidden for both 40 and 50, and neither branch makes it visible again.
            rl_head.setVisibility(View.GONE);
            tv_title.setVisibility( View.VISIBLE); //标题要显示
            ll_content.setVisibility( View.VISIBLE);//内容要显示

            //修改图片宽、高比例  16:9
            int imageHeight = (int) ((MyApplication.width - Utils.dip2px(context, 30)) * 0.56);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iv_image.getLayoutParams();
            layoutParams.height = imageHeight;
            iv_image.setLayoutParams(layoutParams);
        }
        tv_title.setText(bean.title);

        /* 显示摘要 */
        if ((!TextUtils.isEmpty(bean.summary)) && bean.showType != 40) {
            // The summary is hidden both when it is empty and for showType 40, matching the
            // image-only layout.
            tv_summary.setText(bean.summary);
            tv_summary.setVisibility(View.VISIBLE);
        } else {
            tv_summary.setVisibility(View.GONE);
        }
        /* 显示图片 */
        NewsHolderUtil.showGifImage(context, iv_image, bean, true); 
        //显示底部状态栏
        NewsHolderUtil.setFooterCommon(bean.footer, tv_footer);
        // 显示版权
        NewsHolderUtil.showSource(tv_source, bean);
        //添加发布时间
        NewsHolderUtil.showPublishTime(tv_time, bean);
        //设置阅读数
        NewsHolderUtil.showReadCount(ll_readNum, tv_readNum, bean);
        //设置编辑、操作模式下的复选框状态
        NewsHolderUtil.setCheckedLogic(cb_select, bean, checkAllChooseListener);
        //控制分割线高度
        NewsHolderUtil.setDividerHeight(context, list_divider);
        //item点击事件
        item.setOnClickListener(new NoDoubleListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // item is the view held by BaseViewHolder; a new listener replaces the previous
                // one on each bind, so a click routes the bean bound last.
                bean.Route(context,bean);
            }
        });
    }

}
