package com.android.jsbcmasterapp.model;

import java.util.ArrayList;

/**
 * A child section of a channel page: the section's node (navInfo) and its articles.
 */
public class ChildListBean extends NewsListBean {
    public NavInfoBean navInfo;
    public ArrayList<NewsListBean> articles;
}
