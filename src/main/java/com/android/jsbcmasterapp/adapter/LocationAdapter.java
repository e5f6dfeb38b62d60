/*
 * Lists Pois as rows that each show a name, and hands the tapped row's name to setLocation, which
 * a concrete subclass supplies. setData replaces the list and redraws.
 */
package com.android.jsbcmasterapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.base.BaseViewHolder;
import com.android.jsbcmasterapp.base.BaseViewHolderAdapter;
import com.android.jsbcmasterapp.model.BaseBean;
import com.android.jsbcmasterapp.utils.search.Pois;

import java.util.ArrayList;

public abstract class LocationAdapter extends BaseViewHolderAdapter{

    public ArrayList<Pois> list;

    public LocationAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(context, LayoutInflater.from(context).inflate(Res.getLayoutID("item_comm_location"),parent,false));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        Pois bean = list.get(position);
        holder.onUpdateUi(position, bean);
        // The listener is set again on every bind, so a recycled row reports the name of its
        // current Pois.
        if (holder.itemView != null) holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the name goes to the subclass. No other Pois data is passed.
                setLocation(bean.name);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return list==null ? 0 : list.size();
    }



    public class ViewHolder extends BaseViewHolder {


        public TextView tv_address;
        public View itemView;


        public ViewHolder(Context context, View itemView) {
            super(context, itemView);
            this.itemView = itemView;
            tv_address = (TextView) getView(itemView, Res.getWidgetID("tv_address"));

        }

        @Override
        public void refreshUi(int position, BaseBean bean) {
            Pois commonBean = (Pois) bean;
            tv_address.setText(commonBean.name);
        }
    }



    public void setData(ArrayList<Pois> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Subclass hook that receives the name of the tapped place.
     */
    public abstract void setLocation(String name);

}
