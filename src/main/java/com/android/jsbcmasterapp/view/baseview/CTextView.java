package com.android.jsbcmasterapp.view.baseview;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.android.jsbcmasterapp.utils.AppSettingConfig;

/**
 * TextView in the app's own font, the one config.json names (appFontName); without one it keeps
 * the system font.
 */
public class CTextView extends AppCompatTextView {

    public static Typeface typeface;
    /** Line height of the app's font relative to the system font's, as the start screen measured. */
    private static float lineHeightScale = 1f;

    public CTextView(Context context) {
        super(context);
        init();
    }

    public CTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        if (typeface != null) {
            setTypeface(typeface, getTypeface() == null ? Typeface.NORMAL : getTypeface().getStyle());
            setLineSpacing(0, lineHeightScale);
        }
    }

    /**
     * Takes the heights of one line in the system font and in the app's font (at the normal size
     * and at 15sp), so text in the app's font keeps the line height of the system font.
     */
    public static void setNormalTextViewHeight(int normalHeight, int customHeight, int custom15Height,
                                               float textSize, float textSize15) {
        if (normalHeight > 0 && customHeight > 0) {
            lineHeightScale = (float) normalHeight / customHeight;
        }
    }

    /** Loads the font file that config.json names from the assets; a missing file keeps none. */
    public static void initTypeFace(Context context) {
        typeface = null;
        if (TextUtils.isEmpty(AppSettingConfig.fontPathNormal)) {
            return;
        }
        try {
            typeface = Typeface.createFromAsset(context.getAssets(), AppSettingConfig.fontPathNormal);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
