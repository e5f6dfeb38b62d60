/*
 * Builds the sleep-timer panel with five choices: none, and 30, 60, 90 and 120 minutes. A pick is
 * sent to DefinitionMsgUtil.onPlayerTimer in milliseconds, and then the panel is dismissed. The
 * chosen index is kept in the static mStaticSelectedTiming, so a panel built later marks that row
 * selected.
 */
package com.android.jsbcplayer.widget;

import android.content.Context;
import android.view.View;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcplayer.mediaplayer.DefinitionMsgUtil;
import com.android.jsbcplayer.widget.adapter.BaseRecyclerViewAdapter;
import com.android.jsbcplayer.widget.adapter.SimpleItemAdapter;

/**
 * 定时设置
 */
public class TimingSetFunView extends FunctionView<TimingSetFunView.TimingSetBean> {
    private static final String TAG = "TimingSetFunView";
    private static final int VALUE_FINISH_CURRENT = -3;  //播放完当前
    public static final int DEFAULT_SELECT = -1;  //不定时
    /**
     * Holds -1 when no timer is set. Choosing index 0 also stores -1 rather than 0, so after that
     * choice no row is marked selected when the list is rebuilt.
     */
    public static int mStaticSelectedTiming = -1;

    public TimingSetFunView(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return Res.getLayoutID("fun_view_timing_set");
    }

    @Override
    public void initView() {
        initTimeSetData();
        mRecyclerView.setAdapter(new SimpleItemAdapter<>(mData, new BaseRecyclerViewAdapter.ItemClickListener<TimingSetBean>() {
            @Override
            public void onItemClick(View view, TimingSetBean data, int index) {
                if(index == 0) {
                    mStaticSelectedTiming = DEFAULT_SELECT;
                }else {
                    mStaticSelectedTiming = data.index;
                }
                DefinitionMsgUtil.onPlayerTimer(data.time);
                onViewDismiss();
            }
        }));
    }

    private void initTimeSetData() {
        for (int i = 0; i < 5; i++) {
            TimingSetBean bean = new TimingSetBean();
            // Each step is i times 30 minutes in ms: i = 2 gives 2*30*60*1000 = 3,600,000 ms,
            // shown as 3,600,000/60,000 = 60 plus the minutes suffix.
            bean.time = i * 30 * 60 * 1000L;
            if (i == 0) {
                bean.itemName = "不定时";
                bean.time = 0;
            }else {
                bean.itemName = bean.time / (60 * 1000) + "分钟";
                bean.time = bean.time;
            }
            bean.index = i;
            bean.isSelect = mStaticSelectedTiming == bean.index;
            mData.add(bean);
        }
    }

    static class TimingSetBean extends SimpleItemAdapter.SimpleItemBean {
        /**
         * Delay in ms passed to onPlayerTimer; it is 0 for the no-timer choice.
         */
        long time;
        int index;
    }
}
