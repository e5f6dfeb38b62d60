package com.android.jsbcmasterapp.activity.common;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.base.BaseFragment;
import com.android.jsbcmasterapp.model.NewsListBean;

/**
 * The detail page of a list item, as NewsListBean.Route opens it: the page that config.json's
 * modules give the item's article type (NotFoundFragment when there is none), under its top bar,
 * with the intent's extras (bean, id, globalId_string, articletype) as its arguments. The item's
 * id is the page's baseId, which the share panel reports as the shared article's.
 */
public class CommonDetailActivity extends CommonActivity {
    @Override
    protected void initData() {
        NewsListBean bean = (NewsListBean) getIntent().getSerializableExtra("bean");
        baseId = getIntent().getStringExtra("id");
        Fragment page = bean.redirectDetailByArticle(bean);
        Bundle arguments = getIntent().getExtras();
        arguments.putBoolean("isShowTop", true);
        page.setArguments(arguments);
        changeContent(page, Res.getWidgetID("content"));
    }

    /**
     * A page that handles back itself (the video page leaves full screen first, the web page goes
     * back in its history) gets it, as in VideoDetailActivity and WebJSActivity; others close.
     */
    @Override
    public void onBackPressed() {
        try {
            if (fragment.getClass().getMethod("onBackPress").getDeclaringClass() != BaseFragment.class) {
                ((BaseFragment) fragment).onBackPress();
                return;
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        super.onBackPressed();
    }
}
