/*
 * Side panel listing the playlist from JSBCMediaPlayerManager as rows of cover, title and date.
 * The row at the manager's play index is highlighted with a separate cover, accent colour and a
 * playing layout. Tapping a row sets the manager's program index and rebinds every row so the
 * highlight moves. The panel also listens on MediaEventBus for JSON player events while it is
 * shown, and stops listening when dismissed.
 */
package com.android.jsbcplayer.widget;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.android.jsbcmasterapp.R;
import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.utils.ItemColorFilterImageView;
import com.android.jsbcplayer.JSBCMediaPlayerManager;
import com.android.jsbcplayer.beans.PlayerBean;
import com.android.jsbcplayer.mediaplayer.JSBCSubscribe;
import com.android.jsbcplayer.mediaplayer.MediaEventBus;
import com.android.jsbcplayer.widget.adapter.BaseRecyclerViewAdapter;
import com.android.jsbcplayer.widget.adapter.BaseViewHolder;
import com.bumptech.glide.Glide;

import java.util.List;

import org.json.JSONObject;

/**
 * 点播列表
 */
public class AlbumOnDemandFunView extends FunctionView<PlayerBean> {

    /**
     * Created in initView, and used by each row's click handler to redraw the whole list.
     */
    private BaseRecyclerViewAdapter<PlayerBean, AodVH> adapter;
    /**
     * The type and msg of the last JSON event received, kept as public fields.
     */
    public String type;
    public String msg;

    public AlbumOnDemandFunView(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return Res.getLayoutID("fun_view_album_on_demand");
    }

    /**
     * Runs inside the FunctionView constructor. The layout must contain the "reyclerview" widget,
     * or mRecyclerView is null here.
     */
    @Override
    public void initView() {
        // The adapter is given the manager's list, so items come straight from it.
        List<PlayerBean> programs = JSBCMediaPlayerManager.getInstance().getPrograms();
        adapter = new BaseRecyclerViewAdapter<>(programs, getiAdapter());
        mRecyclerView.setAdapter(adapter);
        MediaEventBus.register(this);
    }

    /**
     * Runs the base teardown (cancel the timer, remove from the parent) and also unregisters this
     * view from the event bus.
     */
    @Override
    public void onViewDismiss() {
        super.onViewDismiss();
        MediaEventBus.unRegister(this);
    }

    @JSBCSubscribe
    public void onJSBCPlayerEvent(Object event) {
        try {
            JSONObject jsonObject = new JSONObject(event.toString());
            Log.d("bbbbbbbbb", jsonObject.toString());
            type = jsonObject.optString("type");
            if (!TextUtils.isEmpty(type)) {
                if (type.equals("state")) {
                    this.msg = jsonObject.optString("msg");
                    if (this.msg.equals("start")) {//从0开始
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    private BaseRecyclerViewAdapter.IAdapter<PlayerBean, AodVH> getiAdapter() {
        return new BaseRecyclerViewAdapter.IAdapter<PlayerBean, AodVH>() {
            @Override
            public int getItemLayoutId() {
                return Res.getLayoutID("item_album_on_demand");
            }

            @Override
            public AodVH createVH(View view, int viewType) {
                return new AodVH(view);
            }

            // Every visibility and colour is set in both branches, because recycled holders keep
            // whatever the previous row set.
            @Override
            public void onBindVH(AodVH holder, final PlayerBean playerBean, final int position) {
                holder.cover.setImageResource(Res.getDrawableID("ic_play_timer"));
                if (!TextUtils.isEmpty(playerBean.getTitle())) {
                    holder.title.setText(playerBean.getTitle());
                }
                // playTime is multiplied by 1000, so it is taken as seconds: a value of 60 becomes
                // 60000 ms before being formatted as a date.
                holder.time.setText(Utils.getTimeStr(playerBean.getPlayTime() * 1000L, "yyyy-MM-dd"));

                holder.itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // position is the value captured when the row was bound.
                        // notifyDataSetChanged then rebinds all rows so they compare against the
                        // new play index.
                        JSBCMediaPlayerManager.getInstance().setProgramIndex(position);
                        adapter.notifyDataSetChanged();
                    }
                });
                final Resources resources = holder.itemView.getContext().getResources();

                JSBCMediaPlayerManager.getInstance().getCurrentProgram();
                // The playing row loads its cover into coverInPlaying and hides cover and time.
                // Other rows do the reverse.
                if (position == JSBCMediaPlayerManager.getInstance().getPlayIndex()) {
                    holder.coverInPlaying.setVisibility(VISIBLE);
                    holder.cover.setVisibility(GONE);
                    Glide.with(getContext()).load(playerBean.getCoverImage()).placeholder(Res.getDrawableID("img_default")).dontAnimate().into(holder.coverInPlaying);
                    holder.title.setTextColor(resources.getColor(Res.getColorID("album_on_demand_playing_color")));
                    holder.playingLayout.setVisibility(VISIBLE);
                    holder.time.setVisibility(GONE);
                } else {
                    holder.coverInPlaying.setVisibility(GONE);
                    holder.cover.setVisibility(VISIBLE);
                    Glide.with(getContext()).load(playerBean.getCoverImage()).placeholder(Res.getDrawableID("img_default")).dontAnimate().into(holder.cover);
                    holder.title.setTextColor(resources.getColor(R.color.white));
                    holder.playingLayout.setVisibility(GONE);
                    holder.time.setVisibility(VISIBLE);
                }
            }
        };
    }


    /**
     * Holder for one row. Some views are found through R.id and others through Res.getWidgetID
     * names, so both must exist in item_album_on_demand.
     */
    static class AodVH extends BaseViewHolder {
        TextView title, time;
        ItemColorFilterImageView coverInPlaying, cover;
        LinearLayout playingLayout;
        LottieAnimationView playingAnimIcon;

        public AodVH(View itemView) {
            super(itemView);
            coverInPlaying = itemView.findViewById(Res.getWidgetID("cover_in_play"));
            cover = itemView.findViewById(R.id.cover);
            title = itemView.findViewById(R.id.title);
            playingLayout = itemView.findViewById(Res.getWidgetID("living_layout"));
            time = itemView.findViewById(R.id.time);
            playingAnimIcon = itemView.findViewById(Res.getWidgetID("living_anim_img"));
        }
    }

}
