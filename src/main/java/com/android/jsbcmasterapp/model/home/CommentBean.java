/*
 * Holds one comment as read from the comment service's JSON. A comment can nest a quoted comment
 * and a list of replies of the same type, and can carry attached images.
 */
package com.android.jsbcmasterapp.model.home;

import com.android.jsbcmasterapp.model.BaseBean;
import com.android.jsbcmasterapp.model.BaseImagesBean;

import java.util.List;

/**
 * 类描述：评论
 */
public class CommentBean extends BaseBean{
    public int id;
    public int communityPostId;
    public String uid;
    public String userName;
    public String userAvatar;
    public int likeCount;
    public int replyCount;
    public String createTime;
    public int status;
    public String commentContent;
    public int quoteCommentId;
    /**
     * Same type as the outer bean, so a quoted comment can carry its own quote.
     */
    public CommentBean quoteComment;
    public boolean isLiked;
    /**
     * "createTimeStamp": 1542549157,
     "globalId": null,
     "showReply": 0,
     "replyList": null*/
    public int createTimeStamp;
    public int showReply;
    public String globalId;
    public List<CommentBean> replyList;

    public List<BaseImagesBean> imgs;
}
