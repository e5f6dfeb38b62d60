package com.android.jsbcmasterapp.model;

import java.util.ArrayList;

/**
 * The hot-recommend block of a channel page: its lines and its node (squareStyle.nodePic is the icon).
 */
public class SquareBean extends BaseBean {
    public ArrayList<NewsListBean> squareLines;
    public NavInfoBean squareStyle;
}
