/*
 * Binds one list row that shows two news items side by side, each with its own image, title, click
 * target and routing data taken from a single NewsListBean. The constructor looks up the views by
 * resource name and sizes both images once, and refreshUi fills them for each bind. The left half
 * reads the bean's plain fields (title, articleType, globalId, extraJsonBean) and the right half
 * reads the matching fields suffixed with 1. A click copies the chosen half's fields into a fresh
 * bean and routes it.
 */
package com.android.jsbcmasterapp.core.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.base.BaseViewHolder;
import com.android.jsbcmasterapp.model.BaseBean;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.utils.ItemColorFilterImageView;
import com.android.jsbcmasterapp.utils.NewsHolderUtil;
import com.android.jsbcmasterapp.utils.NoDoubleListener;
import com.android.jsbcmasterapp.utils.TypeUtils;
import com.android.jsbcmasterapp.utils.Utils;

public class TwoSideNewsHolder extends BaseViewHolder{


    private ItemColorFilterImageView iv_image_left,iv_image_right;
    private TextView tv_title_left, tv_title_right;
    private RelativeLayout rl_left,rl_right;
    private CheckBox cb_select;

    public TwoSideNewsHolder(Context context, View itemView){
        super(context, itemView);
        iv_image_left = (ItemColorFilterImageView)itemView.findViewById(Res.getWidgetID("iv_image_left"));
        tv_title_left = (TextView)itemView.findViewById(Res.getWidgetID("tv_title_left"));
        iv_image_right = (ItemColorFilterImageView)itemView.findViewById(Res.getWidgetID("iv_image_right"));
        tv_title_right =  (TextView)itemView.findViewById(Res.getWidgetID("tv_title_right"));
        rl_left = (RelativeLayout)itemView.findViewById(Res.getWidgetID("rl_left"));
        rl_right = (RelativeLayout)itemView.findViewById(Res.getWidgetID("rl_right"));
        cb_select = (CheckBox)itemView.findViewById(Res.getWidgetID("cb_select"));

        // Both images get the same size, so the two halves line up.
        setViewSize(iv_image_left);
        setViewSize(iv_image_right);
    }

    /**
     * Each image takes half of the screen width less 40dp and a 16:9 height; e.g. width 1080px and
     * 40dp = 120px gives (1080-120)/2 = 480 wide and 480*9/16 = 270 high.
     */
    private void setViewSize(View v) {
        ViewGroup.LayoutParams lp = v.getLayoutParams();
        lp.width = (MyApplication.width - Utils.dip2px(context, 40)) / 2;
        // Dividing by 2 before scaling by 9/16 keeps the height in step with the width computed on
        // the line above.
        lp.height = (MyApplication.width - Utils.dip2px(context, 40)) / 2 * 9 / 16;
        v.setLayoutParams(lp);
    }

    @Override
    public void refreshUi(final int position, BaseBean base) {
        final NewsListBean bean = (NewsListBean) base;

        NewsHolderUtil.showImage(context, iv_image_left, bean, true);

        tv_title_left.setText(bean.title);

        // With no right-hand thumbnails, an empty URL is passed so a recycled row doesn't keep the
        // previous item's right image.
        if(bean.thumbnailsJson1 != null && bean.thumbnailsJson1.size() > 0){
            NewsHolderUtil.showRightImage(context, iv_image_right, bean, true);
        }else{
            NewsHolderUtil.showPicWithUrl(context, "", iv_image_right, true);
        }

        tv_title_right.setText(bean.title1);

        NewsHolderUtil.setCheckedLogic(cb_select, bean, checkAllChooseListener);

        rl_left.setOnClickListener(new NoDoubleListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // If the class lookup or instantiation throws, this plain NewsListBean is the one
                // that gets filled and routed.
                NewsListBean base = new NewsListBean();
                Class subClass = TypeUtils.getBean(bean.articleType);

                try {
                    base = (NewsListBean) subClass.newInstance();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Only these four fields are copied, so the target screen sees just the left
                // item's type, id, extra data and title.
                base.articleType = bean.articleType;
                base.globalId = bean.globalId;
                base.extraJsonBean = bean.extraJsonBean;
                base.title = bean.title;
                base.Route(context, base);

            }
        });

        rl_right.setOnClickListener(new NoDoubleListener() {
            @Override
            public void onNoDoubleClick(View v) {
                NewsListBean base = new NewsListBean();
                Class subClass = TypeUtils.getBean(bean.articleType1);

                try {
                    base = (NewsListBean) subClass.newInstance();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The right half routes using the suffixed fields, mapped onto the unsuffixed
                // fields that Route reads.
                base.articleType = bean.articleType1;
                base.globalId = bean.globalId1;
                base.extraJsonBean = bean.extraJsonBean1;
                base.title = bean.title1;
                base.Route(context, base);
            }
        });


    }
}
