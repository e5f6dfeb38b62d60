/*
 * Shows a text control such as playback speed, definition, program name or a status label inside a
 * padded body. setUnitData sets the padding, text size and color from the bean.
 * setControllerManager then pulls a cached string for the key and passes it to setTextValue, which
 * shows or hides the view and, for the status key only, adds a rounded background and a fixed
 * height. setTextValue needs bound data first, because setSizeByKey reads its key.
 */
package com.android.jsbcplayer.customviews.smallUtils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.view.baseview.CTextView;
import com.android.jsbcplayer.beans.SmallestUnitBean;
import com.android.jsbcplayer.utils.SmallestViewKeys;
import com.android.jsbcplayer.utils.manager.SmallestUnitInteractiveManager;

import ren.solid.library.utils.ViewUtils;

/**
 * description: 文字类控制小部件，如倍速、清晰度、节目、状态
 */
public class ControllerSmallestTextView extends BaseSmallestUnitView {
    private CTextView textView;
    private RelativeLayout relateBody;

    public ControllerSmallestTextView(Context context) {
        super(context);
    }

    public ControllerSmallestTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ControllerSmallestTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initView(Context context) {
        super.initView(context);
        LayoutInflater.from(context).inflate(Res.getLayoutID("layout_vc_text_view"), this);
        textView = findViewById(Res.getWidgetID("tv_controller_text"));
        relateBody = findViewById(Res.getWidgetID("relate_text_body"));
    }

    @Override
    public void setUnitData(SmallestUnitBean childBean) {
        super.setUnitData(childBean);
        if (childBean.key.equals(SmallestViewKeys.SPEED) ||
                childBean.key.equals(SmallestViewKeys.DEFINITION) ||
                childBean.key.equals(SmallestViewKeys.PROGRAM)) {
            // Speed, definition and program get 15 dp sides and 4 dp top and bottom; any other key
            // gets 7 dp sides and no vertical padding.
            setTextPadding(15, 4, 15, 4);
        } else {
            setTextPadding(7, 0, 7, 0);
        }
        textView.setTextSize(childBean.getTextSize()); // 设置字号
        textView.setTextColor(Color.parseColor(childBean.getTextColor())); // 字体颜色
    }

    private void setSizeByKey() {
        // Only the status key is styled, and its padding here replaces the padding set in
        // setUnitData.
        if (childBean.key.equals(SmallestViewKeys.STATE)) {
            // 圆角背景
            GradientDrawable backImage = new GradientDrawable();
            backImage.setCornerRadius(ViewUtils.dp2px(getContext(), 12));
            backImage.setColor(Color.parseColor(childBean.getBackgroundColor()));

            setTextPadding(14, 0, 13, 0);
            relateBody.setBackground(backImage);

            // If this view has no layout params yet, the 25 dp height goes to the inner body
            // instead. Otherwise this view's own params are changed in place and take effect at
            // the next layout pass.
            if (getLayoutParams() == null) {
                RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewUtils.dp2px(getContext(), 25));
                relateBody.setLayoutParams(param);
            } else {
                getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                getLayoutParams().height = ViewUtils.dp2px(getContext(), 25);
            }
        }
    }

    @Override
    public void setControllerManager(boolean isSmall) {
        super.setControllerManager(isSmall);
        if (childBean != null) {
            Object object = SmallestUnitInteractiveManager.cacheValue.get(childBean.key);
            // Only String values are shown; a missing key or any other type leaves the text as it
            // was.
            if (object instanceof String) {
                setTextValue(object.toString());
            }
        }
    }

    @Override
    public void setTextValue(String value) {
        super.setTextValue(value);
        // Empty or null text hides the whole control instead of showing a blank one.
        if (TextUtils.isEmpty(value)) {
            showSelf(false);
        } else {
            showSelf(true);
            textView.setText(value);
        }
        // Runs on every update, so the status styling is in place once text is first set.
        setSizeByKey();
    }

    @Override
    public void setTextPadding(int left, int top, int right, int bottom) {
        // The arguments are in dp and are converted to pixels here.
        relateBody.setPadding(ViewUtils.dp2px(getContext(), left), ViewUtils.dp2px(getContext(), top),
                ViewUtils.dp2px(getContext(), right), ViewUtils.dp2px(getContext(), bottom));
    }
}
