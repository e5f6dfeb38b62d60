package com.android.jsbcmasterapp.model;

import java.util.List;

/**
 * The app's ads: the home pop-up ads and the corner ads, and for each whether it shows on every
 * start (period 1) or once per ad.
 */
public class AdBean extends BaseBean {
    public List<NewsListBean> popupAds;
    public List<NewsListBean> cornerAds;
    public int adPeriod;
    public int period;
}
