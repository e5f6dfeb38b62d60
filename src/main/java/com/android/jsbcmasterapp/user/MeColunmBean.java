package com.android.jsbcmasterapp.user;

/**
 * One entry of the user centre's top menu: its type (1-based, as UserFragment.titles) and whether
 * it shows the red dot.
 */
public class MeColunmBean {
    public int pos;
    public boolean isShowCircle;
}
