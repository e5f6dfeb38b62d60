/*
 * Overlay shown when playback ends, offering a replay button and a list of related videos. The
 * constructor picks the full-screen or half-screen layout, and initView wires up the list and the
 * replay button. Both routes end in playInfo, which hides the controller given by setController,
 * switches the player to the tapped video if there is one, and notifies the completion callback.
 * initRelatedVideos fills the list after construction.
 */
package com.android.jsbcplayer.customviews.controllerviews;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcplayer.JSBCMediaPlayerManager;
import com.android.jsbcplayer.beans.PlayerBean;
import com.android.jsbcplayer.widget.adapter.RelatedVideoAdapter;

import java.util.List;

public class PlayOnCompletionView extends FrameLayout {

    /**
     * Fixed at construction; these flags choose the layout, the list's layout manager, the item
     * layout and the adapter's last argument.
     */
    private boolean fullScreen, portrait;
    private OnCompletionCallBack completionCallBack;
    private ViewGroup parent;
    private LinearLayout linear_replay;


    private RecyclerView rlv_related_videos;
    private RelatedVideoAdapter videoAdapter;
    private int parentWidth;

    public PlayOnCompletionView(Context context, boolean fullScreen, boolean portrait) {
        super(context);
        this.fullScreen = fullScreen;
        this.portrait = portrait;
        if (fullScreen) {
            initView(context, Res.getLayoutID("layout_play_full_completion"));
        } else {
            initView(context, Res.getLayoutID("layout_play_completion"));
        }
    }

    public void setController(ViewGroup controller) {
        this.parent = controller;

    }

    private void initView(Context context, int layoutId) {
        // Inflated without a parent, so the root's own layout params are dropped, and the explicit
        // MATCH_PARENT params below make it fill this frame.
        View rootView = LayoutInflater.from(context).inflate(layoutId, null);
        LayoutParams layout = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT
        );
        addView(rootView, layout);
        rlv_related_videos = rootView.findViewById(Res.getWidgetID("rlv_related_videos"));
        linear_replay = rootView.findViewById(Res.getWidgetID("linear_replay"));
        RecyclerView.LayoutManager layoutManager;
        // Only full-screen portrait gets a two-column grid; every other mode, including
        // full-screen landscape, scrolls a single horizontal row.
        if (fullScreen && portrait) {
            layoutManager = new GridLayoutManager(getContext(), 2);
            rlv_related_videos.setLayoutManager(layoutManager);
        } else {
            LinearLayoutManager manager = new LinearLayoutManager(getContext());
            manager.setOrientation(RecyclerView.HORIZONTAL);
            layoutManager = manager;
            rlv_related_videos.setLayoutManager(layoutManager);
        }
        // Full screen uses item_related_video and passes 4 as the last argument, while half screen
        // uses item_related_half_video and passes 3; a tapped item is handed to playInfo.
        videoAdapter = new RelatedVideoAdapter(getContext(), fullScreen ? Res.getLayoutID("item_related_video") : Res.getLayoutID("item_related_half_video"), new RelatedVideoAdapter.OnRelatedVideosItemClickListener() {
            @Override
            public void onItemClick(PlayerBean playerBean) {
                playInfo(playerBean);
            }
        }, fullScreen ? 4 : 3);
        rlv_related_videos.setAdapter(videoAdapter);

        linear_replay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Null means replay: no new program is set, so only the controller is hidden and
                // the callback fires.
                playInfo(null);
            }
        });
    }

    /**
     * setController must be called before any click, because parent is used without a null check.
     * This hides the controller view, not this overlay. A related video, when one was tapped, is
     * played in place of the ended one.
     */
    private void playInfo(PlayerBean playerBean) {
        parent.setVisibility(GONE);
        if (playerBean != null) {
            // The program switch happens before the callback, so it has already been made when
            // onCompletionPlay runs.
            JSBCMediaPlayerManager.getInstance().setProgram(playerBean);
        }
        if (completionCallBack!=null){
            completionCallBack.onCompletionPlay();
        }
    }


    public void setCompletionCallBack(OnCompletionCallBack completionCallBack) {
        this.completionCallBack = completionCallBack;
    }

    public interface OnCompletionCallBack {
        void onCompletionPlay();
    }

    public void initRelatedVideos(List<PlayerBean> playerBeans) {
        // videoAdapter is created in initView, which the constructor always calls, so this works
        // on any constructed instance.
        videoAdapter.setPlayerBeans(playerBeans);
    }
}
