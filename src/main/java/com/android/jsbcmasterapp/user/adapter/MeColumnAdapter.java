/*
 * Binds the user centre's top menu entries to a RecyclerView. Each entry's pos picks its icon and
 * title from UserFragment's arrays, and on a tap it is handed to MeRedirectUtil, which opens the
 * matching page.
 */
package com.android.jsbcmasterapp.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.user.MeColunmBean;
import com.android.jsbcmasterapp.user.MeRedirectUtil;
import com.android.jsbcmasterapp.user.UserFragment;

import java.util.List;

/**
 * The user centre's top menu from the local types: icon and title by type, the red dot where the
 * entry asks for it; a tap opens the type's page.
 */
public class MeColumnAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final List<MeColunmBean> list;

    public MeColumnAdapter(Context context, List<MeColunmBean> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is enough; the row's
        // views are looked up again on each bind.
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(Res.getLayoutID("user_column_item"), parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // pos is 1-based: pos 1 reads index 0 of imgs and titles, so it must lie between 1 and the
        // arrays' length.
        final MeColunmBean bean = list.get(position);
        View item = holder.itemView;
        ((ImageView) item.findViewById(Res.getWidgetID("iv_icon"))).setImageResource(UserFragment.imgs[bean.pos - 1]);
        ((TextView) item.findViewById(Res.getWidgetID("tv_name"))).setText(UserFragment.titles[bean.pos - 1]);
        // Both states are set because a recycled row may still show a previous entry's dot.
        item.findViewById(Res.getWidgetID("circle")).setVisibility(bean.isShowCircle ? View.VISIBLE : View.GONE);
        item.setOnClickListener(v -> MeRedirectUtil.redirectByPosition(context, bean.pos));
    }

    @Override
    public int getItemCount() {
        // A null list shows no entries.
        return list == null ? 0 : list.size();
    }
}
