/*
 * Holds one control's appearance, either filled directly through public fields or parsed from JSON
 * by initThisByJson, and turns it into a BaseSmallestUnitView through SmallestViewKeys. Most color
 * getters normalise their field with getStandColor and fall back to a fixed default, while the
 * gradient colors come back raw or null. LocationChildBean sorts these beans into regions by key.
 */
package com.android.jsbcplayer.beans;

import android.text.TextUtils;

import com.android.jsbcmasterapp.utils.JsonUtils;
import com.android.jsbcplayer.customviews.smallUtils.BaseSmallestUnitView;
import com.android.jsbcplayer.utils.SmallestViewKeys;

import org.json.JSONObject;

public class SmallestUnitBean extends BaseControllerBean {

    public String key;
    public String value;
    public String textColor;
    public String format;
    public String image;
    public String imageSecond;
    public String viewType;
    public String progressColor;
    public String startColor;
    public String centerColor;
    public String endColor;
    public String backgroundColor;
    public boolean gradient = false;
    public String tintColor;
    public String sliderColor;
    public String sliderStrokeColor;
    public int sliderStrokeWidth;
    public int sliderWidth;
    public int textSize;
    public int labelType;
    public int progressCorners;

    /**
     * For example "ff0000" becomes "#ff0000", while an empty value or one of the wrong length,
     * such as "#12345", gives "#ffffff".
     */
    public String getTextColor() {
        return getStandColor(textColor, "#ffffff");
    }

    public String getProgressColor() {
        return getStandColor(progressColor, "#e72440");
    }

    /**
     * Unlike the other colors these are not normalised; an empty string becomes null, so a missing
     * gradient stop reads as absent.
     */
    public String getStartColor() {
        if (TextUtils.isEmpty(startColor)) {
            return null;
        }
        return startColor;
    }

    public String getCenterColor() {
        if (TextUtils.isEmpty(centerColor)) {
            return null;
        }
        return centerColor;
    }

    public String getEndColor() {
        if (TextUtils.isEmpty(endColor)) {
            return null;
        }
        return endColor;
    }

    public String getBackgroundColor() {
        return getStandColor(backgroundColor, "#4cffffff");
    }

    public String getTintColor() {
        return getStandColor(tintColor, "#ffffff");
    }

    public String getSliderColor() {
        return getStandColor(sliderColor, "#ffffff");
    }

    public String getSliderStroke() {
        return getStandColor(sliderStrokeColor, "#00000000");
    }

    /**
     * Writes the default back: a zero or negative size is replaced by 12 in the field itself.
     */
    public int getTextSize() {
        if (textSize <= 0) {
            textSize = 12;
        }
        return textSize;
    }

    public SmallestUnitBean() {
    }

    /**
     * Fields are assigned in order, so if one read throws, the fields set before it keep their new
     * values and the rest keep their old ones; a string that is not valid JSON changes nothing.
     * The exception is only printed.
     */
    public void initThisByJson(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            this.key = JsonUtils.validStringIsNull(jsonObject, "key");
            this.value = JsonUtils.validStringIsNull(jsonObject, "value");
            this.textColor = JsonUtils.validStringIsNull(jsonObject, "textColor");
            this.format = JsonUtils.validStringIsNull(jsonObject, "format");
            this.image = JsonUtils.validStringIsNull(jsonObject, "image");
            this.imageSecond = JsonUtils.validStringIsNull(jsonObject, "imageSecond");
            this.viewType = JsonUtils.validStringIsNull(jsonObject, "viewType");
            this.progressColor = JsonUtils.validStringIsNull(jsonObject, "progressColor");
            this.startColor = JsonUtils.validStringIsNull(jsonObject, "startColor");
            this.centerColor = JsonUtils.validStringIsNull(jsonObject, "centerColor");
            this.endColor = JsonUtils.validStringIsNull(jsonObject, "endColor");
            this.backgroundColor = JsonUtils.validStringIsNull(jsonObject, "backgroundColor");
            this.tintColor = JsonUtils.validStringIsNull(jsonObject, "tintColor");
            this.sliderColor = JsonUtils.validStringIsNull(jsonObject, "sliderColor");
            this.sliderStrokeColor = JsonUtils.validStringIsNull(jsonObject, "sliderStrokeColor");

            this.textSize = JsonUtils.validIntIsNull(jsonObject, "textSize");
            this.labelType = JsonUtils.validIntIsNull(jsonObject, "labelType");
            this.progressCorners = JsonUtils.validIntIsNull(jsonObject, "progressCorners");
            this.sliderStrokeWidth = JsonUtils.validIntIsNull(jsonObject, "sliderStrokeWidth");
            this.sliderWidth = JsonUtils.validIntIsNull(jsonObject, "sliderWidth");

            gradient = JsonUtils.validBooleanIsNull(jsonObject, "gradient");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private BaseSmallestUnitView smallestUnitView;

    /**
     * Builds the view only when this bean's own key is non-empty, but passes bean to
     * SmallestViewKeys; with an empty key the field keeps its previous view or null.
     */
    public void createSmallestView(SmallestUnitBean bean) {
        if (!TextUtils.isEmpty(this.key)) {
            smallestUnitView = SmallestViewKeys.getSmallestView(bean);
        }
    }


    public BaseSmallestUnitView getSmallestUnitView() {
        // Repeats the lookup on every call while the key is set, replacing the stored view.
        createSmallestView(SmallestUnitBean.this);
        return smallestUnitView;
    }

    /**
     * Gives 44 for image and Lottie view types, 60 for text, and -1 for any other type.
     */
    public int getSmallestSize() {
        if (viewType.equals(SmallestViewKeys.VIEW_TYPE_IMAGE) || viewType.equals(SmallestViewKeys.VIEW_TYPE_LOTTIE)) {
            return 44;
        } else if (viewType.equals(SmallestViewKeys.VIEW_TYPE_TEXT)) {
            return 60;
        } else {
            return -1;
        }
    }


}
