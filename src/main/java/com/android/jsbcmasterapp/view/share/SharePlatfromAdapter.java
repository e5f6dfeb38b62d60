/*
 * Binds the share panel's entries from three lists that the caller fills so that they line up by
 * position. Only indexRes sets the item count, so iconRes and textRes must be at least as long.
 * Each bind parses the entry's index text, picks the icon by mipmap name and the label, and sets a
 * click that passes the parsed index rather than the row position.
 */
package com.android.jsbcmasterapp.view.share;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.jsbcmasterapp.Res;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of the share panel: each entry shows its icon (a mipmap name) and text, and a tap hands
 * its index to sharePlatformSelectListener. The collect entry (6) reads "已收藏" when
 * IsFavourited is 1.
 */
public class SharePlatfromAdapter extends RecyclerView.Adapter<SharePlatfromAdapter.ViewHolder> {
    private Context context;
    public SharePlatformSelectListener sharePlatformSelectListener;
    public List<String> iconRes = new ArrayList<>();
    public List<String> textRes = new ArrayList<>();
    /**
     * Each entry must be decimal integer text, because onBindViewHolder passes it to
     * Integer.parseInt.
     */
    public List<String> indexRes = new ArrayList<>();
    /**
     * Read at bind time, so a change shows only after the caller has the rows rebound.
     */
    public int IsFavourited;

    public SharePlatfromAdapter(Context context) {
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(Res.getLayoutID("share_platform_item"), parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Parsed into a final local so the click handler gets this entry's value. For example, "6"
        // becomes 6.
        final int index = Integer.parseInt(indexRes.get(position));
        holder.iv_platform.setImageResource(Res.getMipMapID(iconRes.get(position)));
        // With index 6 and IsFavourited 1, the row reads the collected string; with IsFavourited
        // 0, it uses textRes at this position.
        holder.tv_platform.setText(index == 6 && IsFavourited == 1 ? Res.getString("collected") : textRes.get(position));
        // The click is set again on each bind because rows are reused and must not keep an earlier
        // entry's index.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sharePlatformSelectListener != null) {
                    sharePlatformSelectListener.sharePlatformSelect(index);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Counts only indexRes, so the other two lists do not limit the row count.
        return indexRes.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_platform;
        TextView tv_platform;

        /**
         * Each row's two views are looked up once, when its holder is created.
         */
        ViewHolder(View itemView) {
            super(itemView);
            iv_platform = itemView.findViewById(Res.getWidgetID("iv_platform"));
            tv_platform = itemView.findViewById(Res.getWidgetID("tv_platform"));
        }
    }
}
