/*
 * Shows a list of playback speeds and applies the tapped one to the JSBCMediaPlayer singleton. The
 * chosen speed is kept in a static field, so every later instance of the view marks the same
 * entry, with 1.0 as the default until a choice is made. initView fills mData through initData
 * before building the adapter over it.
 */
package com.android.jsbcplayer.widget;

import android.content.Context;
import android.view.View;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcplayer.mediaplayer.JSBCMediaPlayer;
import com.android.jsbcplayer.widget.adapter.BaseRecyclerViewAdapter;
import com.android.jsbcplayer.widget.adapter.SimpleItemAdapter;

/**
 * 倍数播放 选择视图
 */
public class PlaySpeedFunView extends FunctionView<PlaySpeedFunView.PlaySpeedBean> {
    private static final String TAG = "PlaySpeedFunView";
    /**
     * Static and public, so it is shared by all instances and outlives each view; it starts at
     * NONE_SET.
     */
    public static float VALUE_CURRENT_SELECT_PLAY_SPEED = -1f;
    public static final float NONE_SET = -1f;

    public PlaySpeedFunView(Context context) {
        super(context);
    }

    static class PlaySpeedBean extends SimpleItemAdapter.SimpleItemBean {
        float value;
    }

    @Override
    public int getLayoutId() {
        return Res.getLayoutID("fun_view_play_speed");
    }

    @Override
    public void initView() {
        initData();
        SimpleItemAdapter adapter = new SimpleItemAdapter<>(mData,
                new BaseRecyclerViewAdapter.ItemClickListener<PlaySpeedBean>() {
            @Override
            public void onItemClick(View v, PlaySpeedBean bean, int position) {
                // The speed is applied and recorded first. All selection flags are cleared so only
                // the tapped bean stays selected, then the panel is dismissed.
                JSBCMediaPlayer.getInstance().setPlaySpeed(bean.value);
                VALUE_CURRENT_SELECT_PLAY_SPEED = bean.value;
                for (PlaySpeedBean data : mData) {
                    data.isSelect = false;
                }
                bean.isSelect = true;
                onViewDismiss();
            }
        });
        mRecyclerView.setAdapter(adapter);
    }

    private void initData() {
        // The first time a view is built without a recorded speed, the sentinel becomes 1, so
        // normal speed is marked.
        if (VALUE_CURRENT_SELECT_PLAY_SPEED == NONE_SET) {
            VALUE_CURRENT_SELECT_PLAY_SPEED = 1f;
        }
        // 初始化数据
        String[] playSpeeds = new String[]{"2.0 X", "1.5 X", "正常速度", "0.5 X"};
        // Each value is parallel to the label at the same index, e.g. index 1 pairs "1.5 X" with
        // 1.5.
        float[] xFactor = new float[]{2f, 1.5f, 1f, 0.5f};
        for (int i = 0; i < playSpeeds.length; i++) {
            PlaySpeedBean speedBean = new PlaySpeedBean();
            speedBean.itemName = playSpeeds[i];
            speedBean.value = xFactor[i];
            if (i == 2) {
                speedBean.isSelect = true;
            }
            // Exact float comparison matches because the recorded speed set in this class is
            // either 1f or a value taken from xFactor.
            speedBean.isSelect = VALUE_CURRENT_SELECT_PLAY_SPEED == speedBean.value;
            mData.add(speedBean);
        }
    }
}
