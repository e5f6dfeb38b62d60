/*
 * Lists the live programs from JSBCMediaPlayerManager in a RecyclerView. Each row shows the start
 * time, the title and a state of living, review or subscribe, worked out from the clock against
 * the program's publish time and play time. Tapping a subscribe row or its button opens the system
 * alarm app preset to the program's start.
 */
package com.android.jsbcplayer.widget;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.provider.AlarmClock;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.jsbcmasterapp.R;
import com.android.jsbcmasterapp.Res;
import com.android.jsbcplayer.JSBCMediaPlayerManager;
import com.android.jsbcplayer.beans.PlayerBean;
import com.android.jsbcplayer.widget.adapter.BaseRecyclerViewAdapter;
import com.android.jsbcplayer.widget.adapter.BaseViewHolder;

import java.util.Calendar;
import java.util.Date;

/** 直播时显示的 直播的节目列表 */
public class LiveProgramListFunView extends FunctionView<PlayerBean> {
    private static final String TAG = "LiveProgramListFunView";

    /**
     * The three codes are only compared with each other; the values just need to differ.
     */
    static final private int LIVING = 128;
    static final private int REVIEW = 900;
    static final private int SUBSCRIBE = 897;

    public LiveProgramListFunView(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return Res.getLayoutID("fun_view_live_program_list");
    }

    @Override
    public void initView() {
        // Programs are read once, when initView runs, and handed to the adapter.
        mData = JSBCMediaPlayerManager.getInstance().getPrograms();
        mRecyclerView.setAdapter(new BaseRecyclerViewAdapter<>(mData, new BaseRecyclerViewAdapter.IAdapter<PlayerBean, LiveProgramVH>() {
            @Override
            public int getItemLayoutId() {
                return Res.getLayoutID("item_live_program");
            }

            @Override
            public LiveProgramVH createVH(View view, int viewType) {
                return new LiveProgramVH(view);
            }

            @Override
            public void onBindVH(final LiveProgramVH holder, final PlayerBean bean, final int position) {
                final String time = Utils.getTimeStr(bean.getPublishTime(), "HH:mm");
                holder.time.setText(time);
                holder.title.setText(bean.getTitle());
                // Computed at bind time, so a row changes state only when it is bound again, and
                // the click listener keeps the state from that binding.
                final int state = getProgramState(bean);
                View.OnClickListener onClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showToast("state " + state);
                        // Taps on living or review rows only show the state toast.
                        if (state == SUBSCRIBE) {
                            // 预约
                            String msg = String.format("您预约的节目%s，现在开播，请查看", bean.getTitle());
                            setAlarmClock(msg, bean);
                        }
                    }
                };
                holder.itemLayout.setOnClickListener(onClickListener);
                holder.operation.setOnClickListener(onClickListener);

                // 设置整个item的背景
                Resources resources = holder.operation.getContext().getResources();
                // Every branch sets the same five properties because rows are recycled, and a
                // skipped one would keep the previous row's look.
                if (state == REVIEW) {
                    holder.itemLayout.setBackgroundResource(Res.getDrawableID("shape_live_program_unchecked"));
                    holder.liveAnimIcon.setVisibility(View.GONE);
                    holder.operation.setText("回看");
                    holder.time.setTextColor(resources.getColor(Res.getColorID("live_program_time")));
                    holder.operation.setTextColor(resources.getColor(Res.getColorID("live_program_review")));
                } else if (state == LIVING) {
                    holder.operation.setText("直播中");
                    holder.time.setTextColor(resources.getColor(Res.getColorID("live_program_review")));
                    holder.operation.setTextColor(resources.getColor(R.color.white));
                    holder.liveAnimIcon.setVisibility(View.VISIBLE);
                    holder.itemLayout.setBackgroundResource(Res.getDrawableID("shape_live_program_checked"));
                } else {
                    holder.operation.setText("预约");
                    holder.liveAnimIcon.setVisibility(View.GONE);
                    holder.time.setTextColor(resources.getColor(Res.getColorID("live_program_time")));
                    holder.itemLayout.setBackgroundResource(Res.getDrawableID("shape_live_program_unchecked"));
                    holder.operation.setTextColor(resources.getColor(Res.getColorID("live_program_subscribe")));
                }
            }
        }));

    }

    private void setAlarmClock(String msg, PlayerBean bean) {
        Calendar cal = Calendar.getInstance();
        // The alarm is set for the program's start. For example, a program starting at 20:00
        // gives 20:00.
        cal.setTime(new Date(bean.getPublishTime()));
        // Only hour and minute are passed, so the date part of the publish time is not used.
        Intent intent = new Intent(AlarmClock.ACTION_SET_ALARM);
        intent.putExtra(AlarmClock.EXTRA_MESSAGE, msg);
        intent.putExtra(AlarmClock.EXTRA_HOUR, cal.get(Calendar.HOUR_OF_DAY));
        intent.putExtra(AlarmClock.EXTRA_MINUTES, cal.get(Calendar.MINUTE));
        // False asks the alarm app to show its UI so the user confirms the alarm.
        intent.putExtra(AlarmClock.EXTRA_SKIP_UI, false);
        // Needed because the view's context need not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // When no app handles the alarm intent, nothing starts, no toast is shown and only a log
        // line is written.
        if (intent.resolveActivity(getContext().getPackageManager()) != null) {
            getContext().startActivity(intent);
            showToast("已预约，" + bean.getTitle() + "开播提醒");
        } else {
            Log.w(TAG, "onClick: getContext().getPackageManager is null");
        }
    }

    /**
     * 获得节目的播放状态
     *
     * @return 当前节目的直播状态。分为直播，预约，回看三类，数值分别为128，897，900。
     */
    private int getProgramState(PlayerBean program) {
        // Example: publish time 20:00, play time one hour in the same millisecond units. At 19:59
        // the state is subscribe, at 20:00 and 20:30 it is living, and from 21:00 it is review,
        // since the upper bound is exclusive.
        final long now = System.currentTimeMillis();
        final long playTime = program.getPlayTime();
        final long publishTime = program.getPublishTime();
        Log.w(TAG, "getProgramState: " + Utils.getTimeStr(publishTime, "HH:mm"));
        if (now < publishTime) return SUBSCRIBE; // 未开播
        if (now < publishTime + playTime) return LIVING; // 播放中
        return REVIEW;// 已结束
    }

    /**
     * Looks up its row views once, when the holder is created, so binding only sets values.
     */
    static class LiveProgramVH extends BaseViewHolder {
        TextView time; // 时间
        LinearLayout itemLayout; // 整个item布局
        TextView title; // 节目标题
        ImageView liveAnimIcon; // 直播中动画
        TextView operation; // 操作按钮

        public LiveProgramVH(View view) {
            super(view);
            time = (TextView) view.findViewById(Res.getWidgetID("time"));
            itemLayout = (LinearLayout) view.findViewById(Res.getWidgetID("program_item"));
            title = (TextView) view.findViewById(Res.getWidgetID("program_title"));
            liveAnimIcon = (ImageView) view.findViewById(Res.getWidgetID("live_anim_icon"));
            operation = (TextView) view.findViewById(Res.getWidgetID("operation"));
        }
    }
}
