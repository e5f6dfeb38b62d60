/*
 * Builds a horizontal strip of time labels and a custom seek bar from the center list of a
 * location bean, in the order the list gives them. The playback position arrives through
 * setSeekBarProgress, which stores and clamps the values, or through message 17, and is pushed to
 * the bar and to every label. While the user drags, the bar calls setSeekTo so the labels preview
 * the drag position against the stored duration. Visibility follows the cached state text and
 * ShowMsg events.
 */
package com.android.jsbcplayer.customviews.smallUtils;

import android.content.Context;
import android.graphics.Color;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcplayer.beans.LocationChildBean;
import com.android.jsbcplayer.beans.SmallestUnitBean;
import com.android.jsbcplayer.subscribe.eventmsg.ShowMsg;
import com.android.jsbcplayer.utils.SmallestViewKeys;
import com.android.jsbcplayer.utils.manager.SmallestUnitInteractiveManager;

import java.util.ArrayList;
import java.util.List;

import ren.solid.library.utils.ViewUtils;

/**
 * description: 进度条及时间标签
 */
public class ControllerSmallestSeekView extends BaseSmallestUnitView {
    private LinearLayout linearSeekBody;
    private CustomSeekBar seekBar; // 进度条部分 SeekBar
    /**
     * Holds one entry per label view. It is cleared together with the views on each rebind so that
     * removed labels are no longer updated.
     */
    private final List<ControllerSmallestSeekView.LabelText> labelTextList = new ArrayList<>();
    /**
     * Clamped to videoDuration by setSeekInfo; refreshProgress treats zero as nothing to show.
     */
    private int videoProgress; // 当前进度
    private int videoDuration; // 最大时长

    public ControllerSmallestSeekView(Context context) {
        super(context);
    }

    public ControllerSmallestSeekView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ControllerSmallestSeekView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initView(Context context) {
        super.initView(context);
        LayoutInflater.from(context).inflate(Res.getLayoutID("layout_vc_seekbar_view"), this);
        linearSeekBody = findViewById(Res.getWidgetID("linear_seek_body"));
    }

    @Override
    public void setUnitData(LocationChildBean childBean) {
        super.setUnitData(childBean);
        // Clearing both lists first lets the same view be rebound without stacking duplicate
        // labels or bars.
        labelTextList.clear();
        linearSeekBody.removeAllViews();
        setChildrenVisible(childBean);
    }

    @Override
    public void setControllerManager(boolean isSmall) {
        super.setControllerManager(isSmall);
        // 状态文本为空时显示 否则隐藏
        if (SmallestUnitInteractiveManager.cacheValue.containsKey(SmallestViewKeys.STATE)) {
            // Non-empty state text hides the progress strip; empty text, or no cached state at
            // all, shows it.
            boolean state = TextUtils.isEmpty(SmallestUnitInteractiveManager.cacheValue.get(SmallestViewKeys.STATE).toString());
            showSelf(state);
        } else {
            showSelf(true);
        }
    }

    /**
     * Runs refreshProgress with the stored values when posted to a handler.
     */
    private final Runnable timeRunnable = new Runnable() {
        @Override
        public void run() {
            refreshProgress();
        }
    };

    private void refreshProgress() {
        // Zero progress leaves the bar and labels as they were, which also covers the zero
        // duration case from setSeekBarProgress.
        if (videoProgress == 0) {
            return;
        }
        if (seekBar != null) {
            seekBar.setSeekBarProgress(videoProgress, videoDuration);
        }
        setProgressToLabel(videoProgress, videoDuration);
    }

    //设置进度
    @Override
    public void setSeekBarProgress(long progress, long duration) {
        if (duration == 0) { // 时长为0时 进度一起设置0
            setSeekInfo(0, 0);
        } else {
            // Values outside the int range wrap when cast, for example a duration above
            // 2147483647.
            setSeekInfo((int) progress, (int) duration);
        }
    }

    private void setSeekInfo(int progress, int duration) {
        // Progress past the end is pinned: progress 125000 with duration 120000 stores 120000.
        videoProgress = (progress > duration) ? duration : progress;
        videoDuration = duration;
        refreshProgress();
    }

    private void setChildrenVisible(LocationChildBean childBean) {
        // Keys other than the label and seek bar keys are skipped, and childBean ends up as the
        // last label or bar unit in the list.
        for (int i = 0; i < childBean.getCenter().size(); i++) {
            SmallestUnitBean unitBean = childBean.getCenter().get(i);
            // 如果是时间标签
            if (unitBean.key.equals(SmallestViewKeys.SEEK_BAR_LABEL)) {
                getLabelText(unitBean);
                this.childBean = unitBean;
            } else if (unitBean.key.equals(SmallestViewKeys.SEEK_BAR)) { // 如果是自定义 进度条
                this.childBean = unitBean;
                seekBar = new CustomSeekBar(getContext());
                seekBar.setSmallestSeekView(this);
                // Zero width with weight 1 lets the bar fill whatever width the fixed-width labels
                // leave.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
                layoutParams.weight = 1;
                seekBar.setLayoutParams(layoutParams);
                linearSeekBody.addView(seekBar);
                // The bar styles itself and installs its drag listener here; setSmallestSeekView
                // above is what lets its drags reach setSeekTo.
                seekBar.setUnitData(unitBean);
                seekBar.setControllerManager(true);
            }
        }
    }

    @Override
    public void unitViewMessages(Message message) {
        super.unitViewMessages(message);
        // Messages with what 17 carry progress in arg1 and duration in arg2; they update the bar
        // and labels directly, without clamping and without changing the stored values.
        if (message.what == 17) {
            if (seekBar != null) {
                seekBar.setSeekBarProgress(message.arg1, message.arg2);
            }
            setProgressToLabel(message.arg1, message.arg2);
        }
    }

    private void setProgressToLabel(int progress, int duration) {
        if (labelTextList.size() > 0) {
            for (ControllerSmallestSeekView.LabelText labelText : labelTextList) {
                // Inputs are divided by 1000 so labels receive whole seconds, with the remainder
                // dropped; for example 61999 becomes 61.
                labelText.setTextValue(progress / 1000, duration / 1000);
            }
        }
    }

    @Override
    public void setSeekTo(int seekTo) {
        // Called from the seek bar during a drag and on release, so the label shows the finger
        // position rather than the playing one.
        setProgressToLabel(seekTo, videoDuration);
    }

    private void getLabelText(SmallestUnitBean unitBean) {
        TextView textView = new TextView(getContext());
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(unitBean.getTextSize()); // 设置字号
        textView.setTextColor(Color.parseColor(unitBean.getTextColor())); // 字体颜色
        // The raw format string is shown until the first progress update replaces it.
        textView.setText(unitBean.format);
        ControllerSmallestSeekView.LabelText labelText = new ControllerSmallestSeekView.LabelText(textView, unitBean);
        labelTextList.add(labelText); // 加入 label 集合中
        // The width comes from the format and label type, in dp; the height wraps the text.
        textView.setLayoutParams(new ViewGroup.LayoutParams(ViewUtils.dp2px(getContext(), labelText.getTextViewWidth()), ViewGroup.LayoutParams.WRAP_CONTENT));
        linearSeekBody.addView(textView);
    }

    @Override
    public void seekBarShowSelf(ShowMsg showMsg) {
        super.seekBarShowSelf(showMsg);
        showSelf(showMsg.isShow());
    }

    private static class LabelText {
        public TextView textView;
        public SmallestUnitBean bean;
        public int formatType = 2; // 显示格式，1 122(秒) 2 12:22 3 12:22:22
        public String format;

        public LabelText(TextView textView, SmallestUnitBean bean) {
            this.textView = textView;
            this.bean = bean;
            this.format = bean.format;
            if (TextUtils.isEmpty(format)) {
                // An empty format falls back to minutes and seconds.
                this.format = "00:00";
            }
            // Counts the colon-separated parts: "00:00" gives 2, "00:00:00" gives 3 and "122"
            // gives 1. Formats with more parts are handled like 3.
            formatType = format.split(":").length;
        }

        public int getTextViewWidth() {
            // A type 3 label holds two times separated by a slash, so it gets double width: 100 dp
            // for formats 1 and 2 and 120 dp for longer ones, against 50 and 60 dp for a single
            // time.
            int size;
            if (formatType == 1) {
                if (bean.labelType == 3) { // 总时长和进度
                    size = 100;
                } else {
                    size = 50;
                }
            } else if (formatType == 2) {
                if (bean.labelType == 3) { // 总时长和进度
                    size = 100;
                } else {
                    size = 50;
                }
            } else {
                if (bean.labelType == 3) { // 总时长和进度
                    size = 120;
                } else {
                    size = 60;
                }
            }
            return size;
        }

        public void setTextValue(int progress, int duration) {
            // Label types other than 1, 2 and 3 leave the text unchanged.
            if (bean.labelType == 3) { // 总时长和进度
                textView.setText(getTime(progress) + "/" + getTime(duration));
            } else if (bean.labelType == 1) { // 进度
                textView.setText(getTime(progress));
            } else if (bean.labelType == 2) { // 总时长
                textView.setText(getTime(duration));
            }
        }

        // 将秒数按显示格式转为文本
        private String getTime(int time) {
            // For 3725 seconds: hour is 1, leaving 125; minute is 2, leaving 5. Format 1 gives
            // "3725", format 2 gives "62:05" because minutes are not wrapped at 60, and format 3
            // gives "01:02:05".
            int hour = time / 60 / 60;
            time -= hour * 60 * 60;
            int minute = time / 60;
            time -= minute * 60;

            String text = "";
            if (formatType == 1) { // 显示1234 总秒数
                text = "" + (time + (minute * 60) + (hour * 60 * 60));
            } else if (formatType == 2) { // 显示 12:12
                // Adding everything back and subtracting the seconds gives the total whole
                // minutes.
                text = timerFormat((time + (minute * 60) + (hour * 60 * 60) - time) / 60) + ":" + timerFormat(time);
            } else { // 显示 12:12:12
                text = timerFormat(hour) + ":" + timerFormat(minute) + ":" + timerFormat(time);
            }
            return text;
        }

        private String timerFormat(int i) {
            // Pads single digits to two characters, so 5 becomes "05"; larger values are left as
            // they are.
            if (i < 10) {
                return "0" + i;
            } else {
                return "" + i;
            }
        }
    }
}
