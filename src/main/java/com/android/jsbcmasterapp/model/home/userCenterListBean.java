package com.android.jsbcmasterapp.model.home;

import com.android.jsbcmasterapp.model.BaseBean;

import java.util.ArrayList;

/**
 * Groups column and row entries into two public lists, each null until assigned.
 */
public class userCenterListBean extends BaseBean {

    public ArrayList<columnBean> column;
    public ArrayList<rowBean> row;
}
