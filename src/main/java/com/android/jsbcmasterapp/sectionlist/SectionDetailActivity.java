/*
 * Shows one section's articles in a vertical list. initViews reads the section from the "bean"
 * extra, sets the title and attaches an empty NewsAdapter; initData then asks for the section's
 * articles by its id and fills the adapter when they arrive, so it relies on navInfo and adapter
 * having been set first.
 */
package com.android.jsbcmasterapp.sectionlist;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.adapter.NewsAdapter;
import com.android.jsbcmasterapp.base.BaseCompatActivity;
import com.android.jsbcmasterapp.listener.OnHttpRequestListener;
import com.android.jsbcmasterapp.model.NavChildBean;
import com.android.jsbcmasterapp.model.NavInfoBean;
import com.android.jsbcmasterapp.model.home.HomBiz;
import com.android.jsbcmasterapp.utils.ViewTool;

/**
 * A section's "more" page: the section's name (extra bean, its NavInfoBean) over its articles, as
 * the server lists them for the section's node.
 */
public class SectionDetailActivity extends BaseCompatActivity {
    private NavInfoBean navInfo;
    private NewsAdapter adapter;

    @Override
    protected int getContentViews() {
        return Res.getLayoutID("activity_section_detail");
    }

    @Override
    protected void initViews() {
        // The extra must be present, since navInfo is read here and again in initData without a
        // null check.
        navInfo = (NavInfoBean) getIntent().getSerializableExtra("bean");
        ((TextView) getView(Res.getWidgetID("tv_title"))).setText(navInfo.nodeName);
        RecyclerView list = getView(Res.getWidgetID("recyclerView"));
        ViewTool.setListviewStyleVertical(this, list);
        adapter = new NewsAdapter(this);
        list.setAdapter(adapter);
    }

    @Override
    protected void initListener() {
        getView(Res.getWidgetID("iv_back")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        // The section's numeric id is sent as a string, so 42 becomes "42"; 0 and 100 are passed
        // unchanged on every load.
        HomBiz.getInstance().obtainNavNews(this, String.valueOf(navInfo.id), 0, 100, new OnHttpRequestListener<NavChildBean>() {
            @Override
            public void onResult(int code, String msg, NavChildBean result) {
                // A failed or empty reply leaves the list as it was, which is empty on the first
                // load; a good one replaces the adapter's list outright and redraws it.
                if (result != null && result.articles != null) {
                    adapter.list = result.articles;
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }
}
