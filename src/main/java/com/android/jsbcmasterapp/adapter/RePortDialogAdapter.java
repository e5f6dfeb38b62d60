/*
 * Shows report reasons as text rows in an adapter-backed list and marks with a check image each
 * row whose title is in choose_list. Callers fill list and edit choose_list, and rows pick up
 * those changes when they are redrawn.
 */
package com.android.jsbcmasterapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.base.MyBaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class RePortDialogAdapter extends MyBaseAdapter {
    private TextView tv_information_title;
    private ImageView image_choose;

    public RePortDialogAdapter(Context context) {
        super(context);
    }

    public List<String> list;

    public List<String> choose_list = new ArrayList<>();

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(Res.getLayoutID("report_dialog_adapter"), null);
        }
        tv_information_title = (TextView) getView(convertView, Res.getWidgetID("tv_information_title"));
        image_choose = (ImageView) getView(convertView, Res.getWidgetID("image_choose"));

        String title = list.get(position);
        tv_information_title.setText(title);

        // Selection matches by string equality, so two rows with the same title always show the
        // same state.
        if (choose_list.contains(title)) {
            image_choose.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the image's space, so titles stay aligned whether a
            // row is selected or not.
            image_choose.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }
}
