/*
 * A RecyclerView adapter for related videos. Each row is inflated from the layout id given to the
 * constructor and shows a PlayerBean's cover image and title; a tap on the row goes to an optional
 * listener. Beans arrive later through setPlayerBeans, which refreshes the list; until then no
 * rows are shown. maxSize caps how many rows appear.
 */
package com.android.jsbcplayer.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.utils.ItemGifColorFilterImageView;
import com.android.jsbcmasterapp.utils.NewsHolderUtil;
import com.android.jsbcmasterapp.view.baseview.CTextView;
import com.android.jsbcplayer.beans.PlayerBean;

import java.util.List;

public class RelatedVideoAdapter extends RecyclerView.Adapter<RelatedVideoAdapter.VideoHolder> {


    public interface OnRelatedVideosItemClickListener {

        public void onItemClick(PlayerBean playerBean);
    }

    private Context context;

    private int resId;

    private List<PlayerBean> playerBeans;

    private OnRelatedVideosItemClickListener clickListener;


    /**
     * -1 shows every bean; any other value caps getItemCount.
     */
    private int maxSize = -1;


    public RelatedVideoAdapter(Context context, int resId, OnRelatedVideosItemClickListener clickListener, int maxSize) {
        this.context = context;
        this.resId = resId;
        this.clickListener = clickListener;
        this.maxSize = maxSize;
    }


    public void setPlayerBeans(List<PlayerBean> playerBeans) {
        // The list is kept by reference, so later edits to it appear only after another notify.
        this.playerBeans = playerBeans;
        notifyDataSetChanged();
    }

    @Override
    public VideoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent, without attaching, keeps the root's layout_* attributes.
        return new VideoHolder(LayoutInflater.from(context).inflate(resId, parent, false));
    }

    @Override
    public void onBindViewHolder(VideoHolder holder, int position) {
        holder.setItemData(playerBeans.get(position));
        // Each bind sets a new listener, replacing the one left from the holder's previous row.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener, taps do nothing.
                if(clickListener != null){
                    clickListener.onItemClick(playerBeans.get(position));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        if (playerBeans == null) {
            return 0;
        }

        if (maxSize == -1) {
            return playerBeans.size();
        } else {
            // maxSize 4 with 10 beans shows 4 rows, with 2 beans shows 2, and maxSize 0 shows
            // none.
            return Math.min(maxSize, playerBeans.size());
        }
    }


    class VideoHolder extends RecyclerView.ViewHolder {

        private ItemGifColorFilterImageView imageView;

        private CTextView textView;

        public VideoHolder(View view) {
            super(view);
            // Views are looked up by name once per holder and reused across binds, so the row
            // layout must contain iv_cover and ctv_title.
            imageView = (ItemGifColorFilterImageView) view.findViewById(Res.getWidgetID("iv_cover"));
            textView = (CTextView) view.findViewById(Res.getWidgetID("ctv_title"));
        }

        public void setItemData(PlayerBean bean) {
            NewsHolderUtil.showImage(context, imageView, bean.getCoverImage(), true, false);
            textView.setText(bean.getTitle());
        }
    }
}
