/*
 * Shows a full-width popup menu whose items come from a MenuAdapter in a vertical RecyclerView.
 * The constructor inflates the layout, looks up its views and sets popup behaviour, then wires the
 * listeners and the adapter, so setData works on any constructed instance. Tapping the view_left
 * area or any adapter item closes the popup through dismissPopupWindow.
 */
package com.android.jsbcmasterapp.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.adapter.MenuAdapter;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.utils.ViewTool;

import java.util.ArrayList;
import java.util.List;

public class MenuPop extends PopupWindow {
    private Context context;
    private LayoutInflater mLayoutInflater;
    private View contentView;
    public OnClickItemListener onClickItemListener;
    private View view_left;
    private RecyclerView recyclerview;
    private MenuAdapter menuAdapter;

    public MenuPop(Context context) {
        super(context);
        this.context = context;
        mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = mLayoutInflater.inflate(Res.getLayoutID("menu_popup"), null);
        setContentView(contentView);
        view_left = contentView.findViewById(Res.getWidgetID("view_left"));
        recyclerview = contentView.findViewById(Res.getWidgetID("recyclerview"));
        ViewTool.setListviewStyleVertical(context, recyclerview);

        // Focusable plus outside-touchable lets a touch outside the content close the popup. A
        // background drawable is set as well; 0x000000 has alpha 0, so it draws nothing.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0x000000));

        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Both init steps use view_left and recyclerview, so they must run after the lookups
        // above.
        initListener();
        initData();


    }

    private void initListener() {
        view_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopupWindow();
            }
        });
    }

    private void initData() {
      menuAdapter = new MenuAdapter(context);
        recyclerview.setAdapter(menuAdapter);
       menuAdapter.setClickListener(new MenuAdapter.OnClickListener() {
           @Override
           public void click() {
               dismissPopupWindow();
           }
       });
    }

    /**
     * The list is cast to ArrayList before it reaches the adapter, so callers must pass an
     * ArrayList or the cast throws ClassCastException.
     */
    public void setData(List<NewsListBean> data) {
       menuAdapter.setData((ArrayList<NewsListBean>) data);
    }

    public void dismissPopupWindow() {
        dismiss();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }


    public void setOnClickItem(OnClickItemListener onClickItemListener) {
        this.onClickItemListener = onClickItemListener;
    }

    public interface OnClickItemListener {
        void onclick(String title);
    }

}
