package com.android.jsbcmasterapp.view;

import com.android.jsbcmasterapp.modules.comment.CommentTimeUtils;

/**
 * A comment's time as the lists show it ("刚刚", "N分钟前", "MM-dd HH:mm"), from milliseconds.
 */
public class Timeutil {
    public static String getTime(long time) {
        return CommentTimeUtils.getTimeValueForNews(String.valueOf(time / 1000));
    }
}
