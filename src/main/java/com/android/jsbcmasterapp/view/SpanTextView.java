/*
 * Displays text built from a list of segment models, where each ClickSpanModel segment becomes
 * tappable and reports its list index to a SpanClickListener. setText(List, listener) stores the
 * list and the listener, turns on link movement and builds the text segment by segment.
 * MyClickableSpan reads both stored fields when tapped. A tap notifies the listener and then
 * rebuilds the whole text from the stored list.
 */
package com.android.jsbcmasterapp.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.view.View;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.utils.AppSettingConfig;
import com.android.jsbcmasterapp.view.baseview.CTextView;

import java.util.List;

public class SpanTextView extends CTextView {
    private List<BaseSpanModel> spanModels;
    private SpanClickListener listener;

    public SpanTextView(Context context) {
        super(context);
    }

    public SpanTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SpanTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setText(List<BaseSpanModel> content, SpanClickListener spanClickListener) {
        this.spanModels = content;
        this.listener = spanClickListener;
        setClickable(true);
        // LinkMovementMethod routes touches on the text to ClickableSpan.onClick; without it the
        // tappable segments would not react.
        setMovementMethod(LinkMovementMethod.getInstance());
        setHighlightColor(Res.getColor("trasp"));    //设置点击后的颜色为透明，否则会一直出现高亮
        // An empty list leaves the current text as it is. The loop index, not
        // ClickSpanModel.getId, is the position reported on tap.
        for (int i = 0; i < content.size(); i++) {
            SpannableString spannableString = null;
            BaseSpanModel baseSpanModel = content.get(i);
            if (baseSpanModel instanceof SpanTextView.ClickSpanModel) {
                ClickSpanModel clickSpanModel = (ClickSpanModel) baseSpanModel;
                spannableString = getClickableSpan(i, clickSpanModel);
            } else {
                spannableString = new SpannableString(baseSpanModel.getContent());
            }

            // The first segment replaces any existing text and the rest are appended, so calling
            // this again starts over instead of adding to the old text.
            if (i == 0) {
                setText(spannableString);
            } else {
                append(spannableString);
            }
        }
    }

    private SpannableString getClickableSpan(int position, ClickSpanModel clickSpanModel) {
        SpannableString spannableString = new SpannableString(clickSpanModel.getContent());
        //设置文本的点击事件
        int length = spannableString.length();
        // Each span covers the whole segment, from 0 to its length. EXCLUSIVE_EXCLUSIVE keeps a
        // span from growing over text inserted at either end.
        spannableString.setSpan(new MyClickableSpan(position), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        //文字颜色
        spannableString.setSpan(new ForegroundColorSpan(AppSettingConfig.getButtonColor()), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new NoUnderlineSpan(), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    public interface SpanClickListener {
        void OnClickListener(int position);
    }

    public static class TextSpanModel extends BaseSpanModel {

    }

    public static class ClickSpanModel extends BaseSpanModel {
        private int id;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }
    }

    public static class BaseSpanModel {
        private String content;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }

    class MyClickableSpan extends ClickableSpan implements View.OnClickListener {
        private int position = 0;

        public MyClickableSpan(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            //此处是点击事件处理
            if (listener != null) {
                listener.OnClickListener(position);
            }
            // After the listener has run, the text is rebuilt from the stored models and listener.
            setText(spanModels,listener);
        }
    }

    public class NoUnderlineSpan extends UnderlineSpan {
        @Override
        public void updateDrawState(TextPaint ds) {
            // Clears the underline that ClickableSpan draws by default. getClickableSpan sets this
            // span over the same range as the clickable span.
            ds.setUnderlineText(false);

        }
    }
}
