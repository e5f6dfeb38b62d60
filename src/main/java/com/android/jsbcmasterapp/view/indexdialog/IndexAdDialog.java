package com.android.jsbcmasterapp.view.indexdialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.utils.Utils;
import com.bumptech.glide.Glide;

/**
 * The home page's pop-up ad: its first image and a close button. Tapping the image opens the ad
 * like a list item. Once shown, its id is stored as "index_popup_ad_id" so the same ad is not
 * shown again.
 */
public class IndexAdDialog extends Dialog {
    private final Activity activity;
    private final NewsListBean bean;

    public IndexAdDialog(Activity activity, NewsListBean bean) {
        super(activity, Res.getStyleID("DialogStyle"));
        this.activity = activity;
        this.bean = bean;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Res.getLayoutID("dialog_index_ad"));
        ImageView iv_ad = findViewById(Res.getWidgetID("iv_ad"));
        Glide.with(activity).load(bean.thumbnailsJson.get(0)).into(iv_ad);
        iv_ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                bean.Route(activity, bean);
            }
        });
        findViewById(Res.getWidgetID("iv_close")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        Utils.saveData(activity, "index_popup_ad_id", bean.getGlobalId());
    }
}
