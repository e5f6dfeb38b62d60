package com.android.jsbcmasterapp.model.home;

import com.android.jsbcmasterapp.model.BaseBean;

/**
 * Same three fields as columnBean, in a separate type for rows.
 */
public class rowBean extends BaseBean {

    public String title;
    public String imageUrl;
    public int type;
}
