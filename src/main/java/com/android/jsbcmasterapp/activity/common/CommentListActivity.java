/*
 * Keeps one list of comments, shared with CommentListAdapter, and refills it only through load.
 * First display, pull-to-refresh, a posted comment and the adapter's update callback all call
 * load(1). Load-more asks for the page after the last one that arrived. The field page advances
 * only when a response brings data, so after a failed request the next load-more asks for the same
 * page again.
 */
package com.android.jsbcmasterapp.activity.common;

import android.view.View;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.adapter.CommentListAdapter;
import com.android.jsbcmasterapp.base.BaseCompatActivity;
import com.android.jsbcmasterapp.listener.OnHttpRequestListListener;
import com.android.jsbcmasterapp.model.home.CommentBean;
import com.android.jsbcmasterapp.model.home.HomBiz;
import com.android.jsbcmasterapp.utils.Configs;
import com.android.jsbcmasterapp.utils.ToastUtils;
import com.android.jsbcmasterapp.utils.ViewTool;
import com.android.jsbcmasterapp.view.ReplyDialog;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;

/**
 * The comments on the article of the extra "globalId", newest first, a page at a time: pulling
 * down reloads them, reaching the last row loads the next page while there are more. The field
 * below writes a comment (after login); a comment deleted from a row's comment view reloads them.
 */
public class CommentListActivity extends BaseCompatActivity {
    private String globalId;
    private XRecyclerView recyclerView;
    private View tv_empty;
    private CommentListAdapter adapter;
    private final ArrayList<CommentBean> list = new ArrayList<>();
    /**
     * The last page that arrived. It starts at 1, so the first load-more asks for page 2.
     */
    private int page = 1;

    @Override
    protected int getContentViews() {
        return Res.getLayoutID("activity_comment_list");
    }

    @Override
    protected void initViews() {
        globalId = getIntent().getStringExtra("globalId");
        recyclerView = getView(Res.getWidgetID("recyclerView"));
        tv_empty = getView(Res.getWidgetID("tv_empty"));
        ViewTool.setListviewStyleVertical(this, recyclerView);
        adapter = new CommentListAdapter(this);
        // The adapter gets the same list instance, so changes made in load appear after
        // notifyDataSetChanged without handing the list over again.
        adapter.globalId = globalId;
        adapter.setData(list);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initListener() {
        getView(Res.getWidgetID("iv_back")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        getView(Res.getWidgetID("tv_write")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog opens only for a logged-in user; when isLoginProxy returns false, the
                // click ends here.
                if (Configs.isLoginProxy(CommentListActivity.this, 10000, null)) {
                    ReplyDialog replyDialog = new ReplyDialog(CommentListActivity.this, new ReplyDialog.OnFinshListener() {
                        @Override
                        public void finish() {
                            // After posting, the list reloads from page 1, so the new comment
                            // appears in the newest-first order instead of being appended at the
                            // end.
                            load(1);
                        }
                    });
                    replyDialog.globalId = globalId;
                    replyDialog.show();
                }
            }
        });
        adapter.updateListener = new CommentListAdapter.OnUpdateListener() {
            @Override
            public void update() {
                load(1);
            }
        };
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                load(1);
            }

            @Override
            public void onLoadMore() {
                // After pages 1 and 2 have arrived, page is 2, so this asks for page 3.
                load(page + 1);
            }
        });
    }

    @Override
    protected void initData() {
        load(1);
    }

    /**
     * The parameter shadows the field, so the field is written through
     * CommentListActivity.this.page only once a response has data.
     */
    private void load(final int page) {
        HomBiz.getInstance().commentList(this, globalId, page, 0, new OnHttpRequestListListener<CommentBean>() {
            @Override
            public void onResult(int code, String msg, ArrayList<CommentBean> data) {
                // The pull-down indicator is ended on every response, failed or not.
                recyclerView.refreshComplete();
                // Null data means the request failed. The toast reports it, the load-more
                // indicator ends, and the list stays as it was.
                if (data == null) {
                    ToastUtils.showToast(CommentListActivity.this, Res.getString("no_net"));
                    recyclerView.loadMoreComplete();
                    return;
                }
                // Page 1 replaces the rows, so a refresh does not duplicate comments already
                // shown.
                if (page == 1) {
                    list.clear();
                }
                list.addAll(data);
                // Example: a load(3) that returns data sets page to 3, so the next load-more
                // requests page 4.
                CommentListActivity.this.page = page;
                adapter.notifyDataSetChanged();
                tv_empty.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
                // msg is the total count: no more load-more once every comment is shown
                if (msg != null && list.size() < Integer.parseInt(msg)) {
                    // For example, with msg "45" and 40 rows shown, the footer is reset and
                    // another load-more can fire; once 45 rows are shown, it is not reset.
                    recyclerView.loadMoreComplete();
                }
            }
        });
    }
}
