package com.android.jsbcplayer.beans;

import android.text.TextUtils;

import com.android.jsbcmasterapp.model.BaseBean;

public class BaseControllerBean extends BaseBean {

    /**
     * Returns value as a color string starting with '#', or defaultColor when value is empty or its
     * length is wrong.
     */
    public String getStandColor(String value, String defaultColor) {
        if (TextUtils.isEmpty(value)) {
            return defaultColor;
        }
        String color = value;
        if (!color.startsWith("#")) {
            color = "#".concat(color);
        }
        // Lengths include the '#', so 3, 6 or 8 digits pass, e.g. "fff" becomes "#fff". Only the
        // length is checked, not the digits.
        if (color.length() != 4 && color.length() != 7 && color.length() != 9) {
            return defaultColor;
        }
        return color;
    }
}
