/*
 * Shows comments as RecyclerView rows and handles liking, replying and opening a comment's thread
 * from each row. setData stores the list and redraws. Each bound row reads one CommentBean and
 * sets click listeners that close over that bean. A like calls HomBiz.prise and, on code 200,
 * writes the liked state back into the bean. A finished reply raises the bean's replyCount and
 * redraws every row. A delete inside the thread dialog is passed on through updateListener.
 */
package com.android.jsbcmasterapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.base.BaseViewHolder;
import com.android.jsbcmasterapp.base.BaseViewHolderAdapter;
import com.android.jsbcmasterapp.listener.OnHttpRequestListener;
import com.android.jsbcmasterapp.model.BaseBean;
import com.android.jsbcmasterapp.model.home.CommentBean;
import com.android.jsbcmasterapp.model.home.HomBiz;
import com.android.jsbcmasterapp.utils.Configs;
import com.android.jsbcmasterapp.utils.ToastUtils;
import com.android.jsbcmasterapp.utils.Utils;
import com.android.jsbcmasterapp.view.CommentDialog;
import com.android.jsbcmasterapp.view.ReplyDialog;
import com.android.jsbcmasterapp.view.Timeutil;
import com.bumptech.glide.Glide;

import java.util.List;

public class CommentListAdapter extends BaseViewHolderAdapter {


    /**
     * A null list gives zero rows. onBindViewHolder assumes the list is set whenever the count is
     * above zero.
     */
    public List<CommentBean> list;
    /**
     * Each time a reply or thread dialog opens, a new instance is built and stored here, replacing
     * the previous one.
     */
    public ReplyDialog replyDialog;
    public String globalId;
    public CommentDialog commentDialog;


    public CommentListAdapter(Context context) {
        super(context);

    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null root, the XML root's layout_ attributes are not turned into LayoutParams for
        // the RecyclerView.
        return new CommentListHolder(context, LayoutInflater.from(context).inflate(Res.getLayoutID("comment_list_group_item"), null));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        CommentBean bean = list.get(position);
        holder.onUpdateUi(position, bean);
    }

    @Override
    public int getItemCount() {
        return list==null ? 0 : list.size();
    }




    /**
     * Looks up every row view once in the constructor, so refreshUi only sets content and
     * listeners.
     */
    public class CommentListHolder extends BaseViewHolder {
        public View itemView;
        public TextView nickname,date,comment,tv_prise,to_comment,tv_to_examine;
        public ImageView icon_dianzan,ic_head;
        public LinearLayout ll_dianzan;
        public CommentListHolder(Context context, View view)   {
            super(context, view);
            this.itemView = view;
            tv_to_examine=(TextView) getView(view, Res.getWidgetID("tv_to_examine"));
            ic_head=(ImageView) getView(view, Res.getWidgetID("ic_head"));
            nickname =(TextView) getView(view, Res.getWidgetID("nickname"));
            ll_dianzan =(LinearLayout) getView(view, Res.getWidgetID("ll_dianzan"));
            icon_dianzan =(ImageView) getView(view, Res.getWidgetID("icon_dianzan"));
            tv_prise =(TextView) getView(view, Res.getWidgetID("dianzan"));
            date =(TextView) getView(view, Res.getWidgetID("date"));
            comment =(TextView) getView(view, Res.getWidgetID("comment"));


            to_comment = (TextView) getView(view, Res.getWidgetID("to_comment"));

        }

        @Override
        public void refreshUi(int position, BaseBean bean) {
            CommentBean commentBean = (CommentBean) bean;



            // Only status 0 shows the tv_to_examine label and every other status hides it, so a
            // recycled row never keeps it.
            if (commentBean.status==0){
                tv_to_examine.setVisibility(View.VISIBLE);
            }else {
                tv_to_examine.setVisibility(View.GONE);
            }

            // Glide shows person_default while the avatar loads and when userAvatar fails to load.
            Glide.with(context)
                    .load(commentBean.userAvatar)
                    .error(Res.getMipMapID("person_default"))
                    .placeholder(Res.getMipMapID("person_default"))
                    .into(ic_head);

            // An empty userName shows no name, not the previous text of a recycled row.
            if (!TextUtils.isEmpty(commentBean.userName)){

                // A name that Utils.isMobile accepts keeps its first three characters and
                // everything from index 7 on, with "****" between them, so 12345678901 becomes
                // 123****8901. The masked value is written back into the bean, so later binds and
                // dialogs see the masked name.
                if (Utils.isMobile(commentBean.userName)){
                    commentBean.userName=commentBean.userName.substring(0,3)+"****"+commentBean.userName.substring(7,commentBean.userName.length());
                }

            }
            nickname.setText(commentBean.userName);
            // A zero count shows blank text instead of "0", leaving only the icon.
            if (commentBean.likeCount==0){
                tv_prise.setText("");
            }else {
                tv_prise.setText(commentBean.likeCount+"");
            }

            // The 1000L makes the product long, so a seconds value such as 1700000000 becomes
            // 1700000000000 milliseconds without int overflow.
            date.setText(Timeutil.getTime(commentBean.createTimeStamp*1000L));
            comment.setText(commentBean.commentContent);
            Drawable icon_comment = context.getResources().getDrawable(
                    Res.getMipMapID("icon_comment"));
            icon_comment.setBounds(0, 0, icon_comment.getMinimumWidth(),
                    icon_comment.getMinimumHeight());

            Drawable icon_hot = context.getResources().getDrawable(
                    Res.getMipMapID("open"));
            icon_hot.setBounds(0, 0, icon_hot.getMinimumWidth(),
                    icon_hot.getMinimumHeight());



            // Zero replies show just 回复. Otherwise the count goes in front, so 3 shows "3回复".
            to_comment.setText(commentBean.replyCount==0?"回复":(commentBean.replyCount+"回复"));

            // Color 0 is transparent. Both branches set a background, so a recycled row never
            // keeps the wrong one.
            if (commentBean.replyCount == 0){
                to_comment.setBackgroundColor(0);
            }else {
                to_comment.setBackground(Res.getDrawable("grey_textview_fill_radius_shape"));
            }

            if (commentBean.isLiked) {
                icon_dianzan.setImageResource(Res.getMipMapID("icon_like_on"));
                tv_prise.setTextColor(Res.getColor("red"));
            } else {
                icon_dianzan.setImageResource(Res.getMipMapID("icon_praise"));
                tv_prise.setTextColor(Res.getColor("prise_gray"));
            }

            // Listeners are set again on every bind, so they hold the bean of the current position
            // and not one from an earlier use of this recycled view.
            ll_dianzan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A liked comment only shows a toast. Nothing here takes a like back.
                    if (commentBean.isLiked){
                        ToastUtils.showToast(context, "已点赞");
                    } else {
                        prise(icon_dianzan , tv_prise ,commentBean);
                    }
                }
            });

            to_comment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no replies the button starts a reply, after a login check. With replies
                    // it opens the thread, the same as tapping the row.
                    if (commentBean.replyCount == 0) {
                        if (Configs.isLogin(context)){
                            showReplyDialog(commentBean);
                        }else {
                            // The login screen starts without FLAG_ACTIVITY_NEW_TASK, so context
                            // must be an Activity here.
                            context.startActivity(new Intent().setClassName(context.getPackageName(),
                                    "com.android.jsbcmasterapp.user.activity.LoginActivity"));
                        }

                    } else {
                        showComment(commentBean);
                    }
                }
            });

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showComment(commentBean);
                }
            });
        }
    }

    /**
     * 打开回复评论弹窗
     */
    private void showReplyDialog(final CommentBean bean) {

        // The finish callback raises replyCount and redraws all rows, so this row's button
        // switches from starting a reply to opening the thread.
        replyDialog = new ReplyDialog(context, new ReplyDialog.OnFinshListener() {
            @Override
            public void finish() {

                bean.replyCount++;
                notifyDataSetChanged();
            }

        });

        replyDialog.globalId = bean.globalId;
        replyDialog.commentId = bean.id;
        replyDialog.show();
    }

    private void prise(final ImageView icon_dianzan , final TextView tv_prise ,final CommentBean commentBean) {

        // The toast shows the server message for every result code. Only code 200 changes the row
        // and the bean.
        HomBiz.getInstance().prise(context, commentBean.globalId, commentBean.id, 0, false, new OnHttpRequestListener<BaseBean>() {
            @Override
            public void onResult(int code, String msg, BaseBean data) {
                ToastUtils.showToast(context, msg);
                if (code == 200) {
                    icon_dianzan.setImageResource(Res.getMipMapID("icon_like_on"));
                    // Setting isLiked and the new likeCount on the bean keeps the liked state and
                    // count after the row is rebound, and blocks further like clicks.
                    commentBean.isLiked = true;
                    tv_prise.setTextColor(Res.getColor("red"));
                    // The count goes up by one, e.g. 4 shows "5".
                    commentBean.likeCount++;
                    tv_prise.setText(commentBean.likeCount + "");

                }


            }
        });
    }

    /**
     * 打开评论视图
     */
    private void showComment(final CommentBean bean) {
        // A new thread dialog is built each time. A delete inside it reaches updateListener when
        // one is set and is dropped otherwise.
        commentDialog = new CommentDialog(context, false);
        commentDialog.globalId = bean.globalId;
        commentDialog.commentId = bean.id;
        commentDialog.setDelete(new CommentDialog.OndeleteListener() {
            @Override
            public void delete() {
                if (updateListener!=null){
                    updateListener.update();
                }
            }
        });
        commentDialog.show();
    }

    /**
     * Keeps the caller's list object itself and redraws every row.
     */
    public void setData(List<CommentBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public interface OnUpdateListener {
        public void update();
    }

    /**
     * Optional. When set, it is told each time a delete happens in the thread dialog.
     */
    public CommentListAdapter.OnUpdateListener updateListener;


}
