/*
 * A bottom sheet that posts a comment or a reply for the article in globalId. The caller sets
 * globalId and commentId before the dialog is first shown, because onCreate reads commentId for
 * the hint and send reads both. The send button trims the text and refuses a blank one. Otherwise
 * it posts through CommentBiz with the stored user name and photo. Every server reply is toasted,
 * but only code 200 closes the sheet and then calls the listener.
 */
package com.android.jsbcmasterapp.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.listener.OnHttpRequestListener;
import com.android.jsbcmasterapp.model.BaseBean;
import com.android.jsbcmasterapp.modules.comment.CommentBiz;
import com.android.jsbcmasterapp.utils.ToastUtils;
import com.android.jsbcmasterapp.utils.Utils;

/**
 * The input at the bottom for a comment on the article globalId, or for a reply to its comment
 * commentId (above 0). Send posts it in the user's name; once the server takes it the dialog
 * closes and the listener's finish is called.
 */
public class ReplyDialog extends Dialog {
    /**
     * Must hold decimal integer text, because send passes it through Integer.parseInt before the
     * request is built.
     */
    public String globalId;
    public int commentId;
    /**
     * May be null; send checks it before calling finish.
     */
    private final OnFinshListener onFinshListener;

    public ReplyDialog(Context context, OnFinshListener onFinshListener) {
        super(context, Res.getStyleID("MyDialogStyleBottom"));
        this.onFinshListener = onFinshListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Res.getLayoutID("dialog_reply"));
        // These three window settings pin the sheet to the bottom at full width and keep the soft
        // keyboard open while it shows.
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        final EditText et_content = findViewById(Res.getWidgetID("et_content"));
        // The hint is chosen once, in onCreate, so changing commentId after the first show does
        // not change the hint. For example, commentId 5 shows reply_hint, while 0 or a negative
        // value shows comment_hint.
        et_content.setHint(Res.getString(commentId > 0 ? "reply_hint" : "comment_hint"));
        findViewById(Res.getWidgetID("tv_send")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming makes whitespace-only input count as empty, so "   " shows
                // comment_empty and sends nothing.
                String content = et_content.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    ToastUtils.showToast(getContext(), Res.getString("comment_empty"));
                    return;
                }
                send(content);
            }
        });
    }

    private void send(String content) {
        // The stored username and user_photo fall back to "" when they are absent.
        CommentBiz.postComment(getContext(), content, commentId, null, Utils.obtainData(getContext(), "username", ""),
                Utils.obtainData(getContext(), "user_photo", ""), Integer.parseInt(globalId), 0, new OnHttpRequestListener<BaseBean>() {
                    @Override
                    public void onResult(int code, String msg, BaseBean data) {
                        // The server's message is shown for every reply, both success and failure
                        // codes.
                        ToastUtils.showToast(getContext(), msg);
                        if (code == 200) {
                            // The sheet is dismissed before finish runs, so the listener acts on
                            // an already closing dialog.
                            dismiss();
                            if (onFinshListener != null) {
                                onFinshListener.finish();
                            }
                        }
                    }
                });
    }

    public interface OnFinshListener {
        void finish();
    }
}
