package com.android.jsbcmasterapp.listener;

import android.content.Context;

/**
 * 检查是否已登录
 */
public interface OnCheckLoginListener<T> {
    /**
     * @param articleType  ArticleType
     */
    boolean onCheckLogin(Context context, int articleType, T bean);
}
