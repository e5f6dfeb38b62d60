/*
 * A city of the address list with its areas; ProvinceBean.cityList holds these.
 */
package com.android.jsbcmasterapp.model.me.model;

import com.android.jsbcmasterapp.model.BaseBean;

import java.util.List;

/**
 * A city with its areas.
 */
public class CityBean extends BaseBean {
    public int id;
    public int geo_Level;
    public String name;
    public int parentID;
    public List<AreaBean> areaList;
}
