package com.android.jsbcmasterapp.view;

/**
 * A banner image and the colour taken from it.
 */
public class ColorInfo {
    private String imgUrl;
    private int vibrantColor;

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setVibrantColor(int vibrantColor) {
        this.vibrantColor = vibrantColor;
    }
}
