/*
 * Builds the comment service endpoints by appending fixed paths to the base address stored under
 * the statistic key of Urls.serverMap.
 */
package com.android.jsbcmasterapp.modules.comment;

import com.android.jsbcmasterapp.utils.Urls;

/**
 * 类描述：评论
 */
public class CommentUrls {
    /**
     * Read once at class load, so the endpoint strings below keep the base address present at that
     * moment.
     */
    public static String POST_SERVER = Urls.serverMap.get("statistic");
    /**管理评论*/
    public static String POST_LIKE = POST_SERVER + "api/ArticleStatistic/Like";
    public static String POST_COMMENT_ADD = POST_SERVER + "api/ArticleStatistic/Comment";
    public static String POST_COMMENT_LIST = POST_SERVER + "api/ArticleStatistic/QueryComments";
    public static String POST_COMMENT_REPLY_LIST = POST_SERVER + "api/ArticleStatistic/QueryCommentDetail";
    public static String POST_COMMENT_DELETE = POST_SERVER + "api/ArticleStatistic/DelComment";
    public static String POST_COMMENT_REPORT = POST_SERVER + "api/ArticleStatistic/ReportComment";


}
