package com.android.jsbcmasterapp.activity.common;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.model.NewsListBean;

/**
 * The detail page of a list item, as NewsListBean.Route opens it: the page that config.json's
 * modules give the item's article type (NotFoundFragment when there is none), under its top bar,
 * with the intent's extras (bean, id, globalId_string, articletype) as its arguments.
 */
public class CommonDetailActivity extends CommonActivity {
    @Override
    protected void initData() {
        NewsListBean bean = (NewsListBean) getIntent().getSerializableExtra("bean");
        Fragment page = bean.redirectDetailByArticle(bean);
        Bundle arguments = getIntent().getExtras();
        arguments.putBoolean("isShowTop", true);
        page.setArguments(arguments);
        changeContent(page, Res.getWidgetID("content"));
    }
}
