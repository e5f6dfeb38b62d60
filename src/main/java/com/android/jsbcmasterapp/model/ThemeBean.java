package com.android.jsbcmasterapp.model;

import java.util.List;

/**
 * The app's theme from the server: header and bottom bar images and colours, tab text colours
 * and the tab icons (selected and unselected image URLs).
 */
public class ThemeBean extends BaseBean {
    public String header;
    public String bottom;
    public String topLogo;
    public String topLogoLight;
    public String headerColor;
    public String bottomColor;
    public String tabTextColor;
    public String sTabTextColor;
    public String sTextColor;
    public String sLineColor;
    public String textColor;
    public String selectScale;
    public List<String> selectArray;
    public List<String> unselectArray;
}
