package com.android.jsbcmasterapp.model.me.model;

import com.android.jsbcmasterapp.model.BaseBean;

/**
 * An area (district) of a city, as the address list gives it.
 */
public class AreaBean extends BaseBean {
    public int id;
    public int geo_Level;
    public String name;
    public int parentID;
}
