package com.android.jsbcmasterapp.utils.search;

import java.util.ArrayList;

/**
 * Reply of the map service's search around a point.
 */
public class ResultAdress {
    public String status;
    public String count;
    public String info;
    public ArrayList<Pois> pois;
}
