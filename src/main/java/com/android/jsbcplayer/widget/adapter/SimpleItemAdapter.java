/*
 * A ready-made text list built on BaseRecyclerViewAdapter. Its IAdapter inflates item_text, writes
 * each SimpleItemBean's name, and colours it with the selected_red or white resource according to
 * isSelect. Taps go to the caller's listener, and then every row is rebound, so selection changes
 * made in the callback appear at once.
 */
package com.android.jsbcplayer.widget.adapter;

import android.view.View;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.model.BaseBean;

import java.util.List;

public class SimpleItemAdapter<Bean extends SimpleItemAdapter.SimpleItemBean> extends BaseRecyclerViewAdapter<Bean, SimpleItemViewHolder> {
    private static final String TAG = "SimpleItemAdapter";

    public SimpleItemAdapter(List<Bean> data, ItemClickListener<Bean> itemClickListener) {
        // An anonymous class cannot use this instance inside the super call, so null is passed
        // here and the real IAdapter is set right after.
        super(data, null);
        setAdapter(new IAdapter<Bean, SimpleItemViewHolder>() {

            @Override
            public int getItemLayoutId() {
                return Res.getLayoutID("item_text");
            }

            @Override
            public SimpleItemViewHolder createVH(View view, int viewType) {
                return new SimpleItemViewHolder(view);
            }

            @Override
            public void onBindVH(SimpleItemViewHolder holder, Bean bean, int position) {
                holder.tv.setText(bean.itemName);
                int textColor = holder.tv.getContext().getResources().getColor(Res.getColorID(bean.isSelect ? "selected_red" : "white"));
                holder.tv.setTextColor(textColor);
                holder.tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Any isSelect changes the listener makes are shown by the full rebind
                        // that follows, which recolours every row.
                        itemClickListener.onItemClick(view, bean, position);
                        notifyDataSetChanged();
                    }
                });
            }

        });
    }

    public static class SimpleItemBean extends BaseBean {
        /**
         * Binding reads these public fields directly; the getters and setters wrap the same
         * fields.
         */
        public boolean isSelect;
        public String itemName;

        public boolean isSelect() {
            return isSelect;
        }

        public void setSelect(boolean select) {
            isSelect = select;
        }

        public String getItemName() {
            return itemName;
        }

        public void setItemName(String itemName) {
            this.itemName = itemName;
        }
    }
}
