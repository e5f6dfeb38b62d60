/*
 * Each field holds one attribute of a found place as a String, except photos. Photo is a
 * non-static inner class, so creating one needs a Pois instance, which getNewPhoto supplies.
 */
package com.android.jsbcmasterapp.utils.search;

import com.android.jsbcmasterapp.model.BaseBean;

import java.util.ArrayList;

/**
 * A place found by the map service.
 */
public class Pois extends BaseBean {
    public String id;
    public String parent;
    public String childtype;
    public String name;
    public String type;
    public String typecode;
    public String address;
    public String location;
    public String tel;
    public String distance;
    public String pname;
    public String cityname;
    public String adname;
    public String shopinfo;
    public ArrayList<Photo> photos;

    public Photo getNewPhoto() {
        return new Photo();
    }

    public class Photo extends BaseBean {
        public String title;
        public String url;
    }
}
