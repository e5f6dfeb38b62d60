/*
 * globalId and commentId must be set before show(), because onCreate loads the thread at once and
 * passes both on to replies and reports. load fetches the thread through CommentBiz into list and
 * refreshes ThreadAdapter. Both a finished reply and a reply's deletion lead back to load, while
 * deleting the root comment dismisses instead. Each row compares the comment's uid with the stored
 * uid to decide whether its action button deletes or reports.
 */
package com.android.jsbcmasterapp.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.base.MyBaseAdapter;
import com.android.jsbcmasterapp.listener.OnHttpRequestListListener;
import com.android.jsbcmasterapp.listener.OnHttpRequestListener;
import com.android.jsbcmasterapp.model.home.CommentBean;
import com.android.jsbcmasterapp.modules.comment.CommentBiz;
import com.android.jsbcmasterapp.utils.Configs;
import com.android.jsbcmasterapp.utils.ToastUtils;
import com.android.jsbcmasterapp.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * The comment commentId of the article globalId with its replies, as the server holds them (the
 * comment first). The user's own comment or reply can be deleted, which the delete listener
 * hears; another's is reported. The reply field answers the comment; with showReply it opens at
 * once.
 */
public class CommentDialog extends Dialog {
    /**
     * Passed on to ReplyDialog and ReportDialog.
     */
    public String globalId;
    /**
     * The root comment of the thread. load sends it as a String, and delete compares a deleted
     * row's id with it.
     */
    public int commentId;
    private final boolean showReply;
    /**
     * Optional; when null, no one is told about deletions.
     */
    private OndeleteListener ondeleteListener;
    /**
     * The data behind ThreadAdapter, replaced as a whole on each successful load.
     */
    private final List<CommentBean> list = new ArrayList<>();
    /**
     * Created in onCreate, so load must not run before onCreate.
     */
    private ThreadAdapter adapter;

    public CommentDialog(Context context, boolean showReply) {
        super(context, Res.getStyleID("MyDialogStyleBottom"));
        this.showReply = showReply;
    }

    public void setDelete(OndeleteListener ondeleteListener) {
        this.ondeleteListener = ondeleteListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Res.getLayoutID("dialog_comment"));
        // Anchored to the bottom of the screen, at full width and as tall as its content.
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        adapter = new ThreadAdapter(getContext());
        ((ListView) findViewById(Res.getWidgetID("lv_reply"))).setAdapter(adapter);
        findViewById(Res.getWidgetID("tv_close")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(Res.getWidgetID("tv_reply")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reply();
            }
        });
        // The thread is requested before any reply dialog opens.
        load();
        if (showReply) {
            reply();
        }
    }

    private void load() {
        CommentBiz.getMomentComments(getContext(), 1, String.valueOf(commentId), 0, 1, new OnHttpRequestListListener<CommentBean>() {
            @Override
            public void onResult(int code, String msg, ArrayList<CommentBean> data) {
                // A null list counts as a network failure, and the old rows stay. An empty list
                // clears them.
                if (data == null) {
                    ToastUtils.showToast(getContext(), Res.getString("no_net"));
                    return;
                }
                // clear before addAll replaces the rows rather than appending, so reloading after
                // a reply doesn't duplicate them.
                list.clear();
                list.addAll(data);
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void reply() {
        // The reply dialog opens only when Configs.isLoginProxy returns true.
        if (Configs.isLoginProxy(getContext(), 10000, null)) {
            ReplyDialog replyDialog = new ReplyDialog(getContext(), new ReplyDialog.OnFinshListener() {
                @Override
                public void finish() {
                    // Reloads the thread once the reply dialog reports it has finished, so the new
                    // reply shows.
                    load();
                }
            });
            replyDialog.globalId = globalId;
            replyDialog.commentId = commentId;
            replyDialog.show();
        }
    }

    /** Deletes one's own comment (the dialog closes) or reply (the thread reloads). */
    private void delete(final CommentBean bean) {
        CommentBiz.deleteComment(getContext(), bean.id, new OnHttpRequestListener() {
            @Override
            public void onResult(int code, String msg, Object data) {
                // Code -1 is shown as no network; any other code shows the server's message.
                ToastUtils.showToast(getContext(), code == -1 ? Res.getString("no_net") : msg);
                if (code == 200) {
                    // Deleting the root comment leaves no thread to show, so the dialog closes;
                    // deleting a reply just reloads.
                    if (bean.id == commentId) {
                        dismiss();
                    } else {
                        load();
                    }
                    // Called for either kind of deletion, after the dialog has updated itself.
                    if (ondeleteListener != null) {
                        ondeleteListener.delete();
                    }
                }
            }
        });
    }

    private void report(CommentBean bean) {
        ReportDialog reportDialog = new ReportDialog(getContext());
        reportDialog.globalId = globalId;
        // The row's own id is used, so the root comment or any reply can be reported.
        reportDialog.postId = bean.id;
        reportDialog.show();
    }

    public interface OndeleteListener {
        void delete();
    }

    /** A row of the thread: name (mobile numbers masked), time, text, and delete or report. */
    private class ThreadAdapter extends MyBaseAdapter {
        ThreadAdapter(Context context) {
            super(context);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled, so every text and the click listener of a reused row are set
            // again below.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(Res.getLayoutID("comment_reply_item"), parent, false);
            }
            final CommentBean bean = list.get(position);
            ((TextView) getView(convertView, Res.getWidgetID("nickname"))).setText(Utils.isMobile(bean.userName) ? Utils.hideFourNumberToStar(bean.userName) : bean.userName);
            ((TextView) getView(convertView, Res.getWidgetID("date"))).setText(Timeutil.getTime(bean.createTimeStamp * 1000L));
            ((TextView) getView(convertView, Res.getWidgetID("comment"))).setText(bean.commentContent);
            // A row is one's own when its uid equals the uid that parseToken stored; a null uid
            // never counts as one's own.
            final boolean own = bean.uid != null && bean.uid.equals(Utils.obtainData(context, "uid", ""));
            TextView tv_action = (TextView) getView(convertView, Res.getWidgetID("tv_action"));
            tv_action.setText(Res.getString(own ? "comment_delete" : "report"));
            // The listener captures this row's bean and own; it is replaced each time the row is
            // rebound.
            tv_action.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (own) {
                        delete(bean);
                    } else {
                        report(bean);
                    }
                }
            });
            return convertView;
        }
    }
}
