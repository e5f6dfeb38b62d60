package com.android.jsbcmasterapp.model.home;

import com.android.jsbcmasterapp.model.BaseBean;

import java.util.ArrayList;

/**
 * Which user-centre entries the server turns on, in the row and in the column.
 */
public class UserCenterBean extends BaseBean {
    public ArrayList<Integer> row;
    public ArrayList<Integer> column;
}
