package com.android.jsbcmasterapp.newsdetail.model;

import com.android.jsbcmasterapp.model.home.ArticleDetailsBean;

/**
 * An article's detail as NewsBiz.obtainNewsDetail reads it: ArticleDetailsBean, which holds its
 * fields and builds its page.
 */
public class NewsDetailBean extends ArticleDetailsBean {
}
