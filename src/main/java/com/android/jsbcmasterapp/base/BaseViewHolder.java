package com.android.jsbcmasterapp.base;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.listener.CheckAllChooseListener;
import com.android.jsbcmasterapp.model.BaseBean;

/**
 * A list row: its context, its view (item) and the flags its adapter hands on; refreshUi fills it
 * with the row's bean.
 */
public abstract class BaseViewHolder extends RecyclerView.ViewHolder {
    protected Context context;
    protected View item;
    protected CheckAllChooseListener checkAllChooseListener;
    public boolean isHaveLine;
    public boolean isGridView;
    public boolean isShowRightMore;

    public BaseViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        this.item = itemView;
    }

    protected <T extends View> T getView(View v, int id) {
        return (T) v.findViewById(id);
    }

    public void setCheckAllChooseListener(CheckAllChooseListener checkAllChooseListener) {
        this.checkAllChooseListener = checkAllChooseListener;
    }

    /** Called by the adapters on each bind. */
    public void onUpdateUi(int position, BaseBean bean) {
        refreshUi(position, bean);
    }

    public abstract void refreshUi(int position, BaseBean bean);

    /** Hides the row's divider (list_divider), where its layout has one. */
    public void removeLine() {
        View line = item.findViewById(Res.getWidgetID("list_divider"));
        if (line != null) {
            line.setVisibility(View.GONE);
        }
    }
}
