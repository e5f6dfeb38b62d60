/*
 * Lays out a run of single-line TextViews as wrapped rows inside a RelativeLayout, placing each
 * one with absolute left and top margins. The constructor reads spacing from the MyView attributes
 * and works out the usable row width as layout_width minus the horizontal margins. setTextViews
 * rebuilds every child: the caller fills each view through OnSetTextValueListener, rows are
 * recorded in lineMap, and a click reports the item position kept in the view's tag.
 * changeItemStyle later restyles children by index, which equals item position because
 * setTextViews adds them in order.
 */
package com.android.jsbcmasterapp.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.jsbcmasterapp.R;
import com.android.jsbcmasterapp.Res;
import demo.android.com.devlib.utils.DevConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MultipleTextView extends RelativeLayout {
    private Context context;

    //字间隔
    private int wordMargin;
    //行间隔
    private int lineMargin;
    //defaultTextColor
    private int textColor;
    //textSize
    private float textSize;
    //padding
    private int textPaddingLeft;
    private int textPaddingRight;
    private int textPaddingTop;
    private int textPaddingBottom;

    /**
     * Maps each row number to the views on that row, in item order; rebuilt on every setTextViews
     * call.
     */
    private Map<Integer, List<TextView>> lineMap;
    private int layout_width;
    private OnMultipleTVItemClickListener listener;
    private int maxLength;//最大长度
    public OnSetTextValueListener setTextValueListener;

    private boolean news_detail = false;

    public MultipleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        final TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MyView);
        // The colour depends on the gray mode (DevConfig.isFilter): the grey resource when set,
        // otherwise rgb(163,163,163).
        textColor = DevConfig.isFilter ? context.getResources().getColor(R.color.grey):Color.rgb(163, 163, 163);
        textSize = ta.getDimension(R.styleable.MyView_textSize, 24);
        textSize = px2sp(context, textSize);
        wordMargin = ta.getDimensionPixelSize(R.styleable.MyView_textWordMargin, 0);
        lineMargin = ta.getDimensionPixelSize(R.styleable.MyView_textLineMargin, 0);

        textPaddingLeft = ta.getDimensionPixelSize(R.styleable.MyView_textPaddingLeft, 0);
        textPaddingRight = ta.getDimensionPixelSize(R.styleable.MyView_textPaddingRight, 0);
        textPaddingTop = ta.getDimensionPixelSize(R.styleable.MyView_textPaddingTop, 0);
        textPaddingBottom = ta.getDimensionPixelSize(R.styleable.MyView_textPaddingBottom, 0);

        ta.recycle();

        lineMap = new HashMap<>();

        TypedArray layoutAttrs;
        layoutAttrs = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.id,
                android.R.attr.background, android.R.attr.layout_width, android.R.attr.layout_height,
                android.R.attr.layout_marginLeft, android.R.attr.layout_marginRight});
        try {
            // Index 2 is layout_width in the attribute array above. match_parent or wrap_content
            // is stored as an enum, not a dimension, so this read throws and the screen width is
            // used instead.
            layout_width = layoutAttrs.getDimensionPixelSize(2, -1);
        } catch (Exception e) {
            layout_width = getResources().getDisplayMetrics().widthPixels;
        }
        // Indexes 4 and 5 are the left and right margins; for example, a 1080 px width with 30 px
        // margins on each side leaves 1020 px per row.
        layout_width -= layoutAttrs.getDimensionPixelSize(4, 0);
        layout_width -= layoutAttrs.getDimensionPixelSize(5, 0);
        Log.e("aa", "ddd_" + textSize);

        layoutAttrs.recycle();
    }

    public OnMultipleTVItemClickListener getOnMultipleTVItemClickListener() {
        return listener;
    }

    public void setOnMultipleTVItemClickListener(OnMultipleTVItemClickListener listener) {
        this.listener = listener;
    }

    public void isNewsDetail(boolean is){
        this.news_detail = is;
    }

    //添加数据并重新布局
    public void setTextViews(int count, OnSetTextValueListener setTextValueListener) {
        // A count of zero or less leaves the current children and rows untouched.
        if (count <= 0)
            return;

        // Views from earlier calls are removed, so child indexes stay the item positions.
        Iterator<List<TextView>> iterList = lineMap.values().iterator();
        while (iterList.hasNext()) {
            List<TextView> list = iterList.next();
            for (int j = 0; j < list.size(); j++) {
                TextView tv = list.get(j);
                removeView(tv);
            }
        }
        lineMap.clear();

        int curL = 0;
        int curT = 0;

        int line = 0;
        List<TextView> temp = new ArrayList<>();
        lineMap.put(line, temp);


        for (int i = 0; i < count; i++) {
            TextView tv = (TextView) View.inflate(context, Res.getLayoutID("search_textview"), null);
            tv.setSingleLine(true);
            tv.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
            tv.setGravity(Gravity.CENTER);
            tv.setTextColor(textColor);
            tv.getPaint().setFakeBoldText(false);
            // The tag carries the item position that the click listener below reads back.
            tv.setTag(i);

            if (setTextValueListener != null)
                setTextValueListener.onSetTextValue(i, tv);

            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null)
                        listener.onMultipleTVItemClick(v, (Integer) v.getTag());
                }
            });


            // UNSPECIFIED specs give each view its natural single-line size, which the
            // row-wrapping test below uses.
            tv.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

            int height = tv.getMeasuredHeight();
            int width = getMeasuredWidth(tv);
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

            // 当前行已有内容且放不下时换行
            if (curL > 0 && curL + width > layout_width) {
                curL = 0;
                curT += height + lineMargin;
                temp = new ArrayList<TextView>();
                line++;
                lineMap.put(line, temp);
            }
            lp.leftMargin = curL;
            lp.topMargin = curT;

            curL = curL + width + wordMargin;
            tv.setLayoutParams(lp);

            List<TextView> tvList = lineMap.get(line);
            tvList.add(tv);
        }

        // Every row holds at least one view, because a row is opened only just before a view goes
        // onto it, and rows fill in item order; adding row by row therefore makes child index
        // equal item position.
        for (int i = 0; i <= line; i++) {
            int num = lineMap.get(i).size();
            TextView tv = lineMap.get(i).get(num - 1);
            LayoutParams lp = (LayoutParams) tv.getLayoutParams();
            int curWidth = lp.leftMargin + getMeasuredWidth(tv);
            //左右的间距
            int diff = layout_width - curWidth;
            int m = diff / (2 * (num));
            for (int j = 0; j < lineMap.get(i).size(); j++) {
                TextView textView = lineMap.get(i).get(j);
                addView(textView);
            }
        }
    }

    /**
     * Each child is cast to TextView and matched to the item at the same index. The text arguments
     * go to setTextColor, so they are colour values; the background arguments are drawable
     * resource ids. A pos outside the child range leaves every child in the normal style.
     */
    public void changeItemStyle(int pos, int txtNormalRes, int txtSelectRes, int bgNormalRes, int bgSelectRes) {
        int count = this.getChildCount();
        try {
            for (int m = 0; m < count; m++) {
                TextView tv = (TextView) this.getChildAt(m);
                tv.setTextColor(m == pos ? txtSelectRes : txtNormalRes);
                tv.setBackgroundResource(m == pos ? bgSelectRes : bgNormalRes);
            }
        } catch (Exception e) {

        }

    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }


    public int getMeasuredWidth(View tv) {
        return tv.getMeasuredWidth();
    }

    /**
     * Divides pixels by the font scale and rounds half up by adding 0.5 before truncating; for
     * example, 25 px at scaledDensity 3 gives 8.83, which becomes 9.
     */
    public static int px2sp(Context context, float pxValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (pxValue / fontScale + 0.5f);
    }

    public interface OnMultipleTVItemClickListener {
        void onMultipleTVItemClick(View view, int position);
    }

    public interface OnSetTextValueListener {
        void onSetTextValue(int position, TextView textView);
    }
}
