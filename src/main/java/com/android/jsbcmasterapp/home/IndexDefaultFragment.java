/*
 * Builds the home screen's top bar and adds an expand-menu area to it once menu data arrives.
 * getLayoutId fills the bar's left, right and center slots from
 * AppSettingConfig.personalCenterLocation and registers updateReceiver for top-menu data
 * broadcasts; onDestroy unregisters it. The first broadcast with a non-null bean is stored in
 * nodeButtonBean. If its nav info and button list are usable, a menu_expand_layout view is added
 * to the right of the bar, and initExpandMenuChoose wires its two image buttons to the first two
 * list items or to a MenuPop. Later broadcasts can only hide that view.
 */
package com.android.jsbcmasterapp.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.model.NodeButtonBean;
import com.android.jsbcmasterapp.utils.AppSettingConfig;
import com.android.jsbcmasterapp.utils.ItemColorFilterImageView;
import com.android.jsbcmasterapp.utils.Utils;
import com.android.jsbcmasterapp.view.MenuPop;
import com.nostra13.universalimageloader.core.ImageLoader;

public class IndexDefaultFragment extends IndexFragment {
    private ItemColorFilterImageView menu_expand;
    private ItemColorFilterImageView image_frist_meun_expand;
    public View weather_layout;
    /**
     * Set only by the first broadcast that carries a non-null bean. After that, every broadcast
     * takes the hide branch, even when this bean failed the checks and no menu was built.
     */
    public NodeButtonBean nodeButtonBean;
    /**
     * Id sent with the first stored bean; globalIdSecond holds the id from the latest later
     * broadcast, and the two are compared to decide whether to hide the menu.
     */
    private String globalId;
    private String globalIdSecond;

    /**
     * Thumbnail URLs for the first and second list items; each stays null when its item has no
     * thumbnail.
     */
    private String imgFristUrl = null;
    private String imgSecondUrl = null;

    @Override
    protected int getLayoutId() {
        // 创建左侧LOGO
        View logoView = LayoutInflater.from(getActivity()).inflate(Res.getLayoutID("app_logo_layout"), null);
        // 创建个人中心
        View personView = LayoutInflater.from(getActivity()).inflate(Res.getLayoutID("app_person_top_layout"), null);
        // 创建搜索框
        View searchView = LayoutInflater.from(getActivity()).inflate(Res.getLayoutID("search_layout_default"), null);
        // Location 1 puts the personal-center view on the left and nothing extra on the right;
        // location 2 keeps the logo on the left and adds the personal-center view on the right;
        // any other value shows only the logo.
        if(AppSettingConfig.personalCenterLocation==1){
            addBarLeft(personView);
        }else {
            addBarLeft(logoView);
        }
        if (AppSettingConfig.personalCenterLocation==2) {
            addBarRight(personView);
        }
        addBarCenter(searchView);
        "tab".equals(AppSettingConfig.root);
        // 注册栏目信息数据更新广播
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(updateReceiver,new IntentFilter("com.android.jsbcmasterapp.fragment.update_top_menu_data_action"));
        return Res.getLayoutID("home_layout_default");
    }


    BroadcastReceiver updateReceiver =new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // First-arrival branch: it stores the bean even if it then fails the checks below.
            if(nodeButtonBean==null){
                nodeButtonBean = (NodeButtonBean) intent.getSerializableExtra("data");
                globalId = intent.getStringExtra("id");
                // The menu is built only when the nav info is present and the button list has at
                // least one item, because initExpandMenuChoose reads navInfoBean.nodeButtonType
                // and list items.
                if(nodeButtonBean!=null&&nodeButtonBean.navInfoBean!=null&&nodeButtonBean.nodeButtonList!=null&&nodeButtonBean.nodeButtonList.size()>0){
                    if(head_rl_search!=null){
                        // Replaces the search box's layout params with wrap-content and zero
                        // margins before the menu view takes space on the right.
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                        params.setMargins(0,0,0,0);
                        head_rl_search.setLayoutParams(params);
                    }

                    weather_layout = LayoutInflater.from(getActivity()).inflate(Res.getLayoutID("menu_expand_layout"), null);
                    weather_layout.setVisibility(View.VISIBLE);
                    // The view is added to the bar before initExpandMenuChoose, which looks up
                    // both buttons under baseToolBar.
                    addBarRight(weather_layout);
                    initExpandMenuChoose(nodeButtonBean);
                }
            }else {
                NodeButtonBean newNodeButtonBean = (NodeButtonBean) intent.getSerializableExtra("data");
                globalIdSecond = intent.getStringExtra("id");
                // Hides the menu only when the new data has no buttons, the menu exists, and both
                // ids are non-empty and equal. Example: first id "a", then an empty broadcast with
                // id "a" hides it; with id "b" nothing changes. Nothing here shows it again.
                if((newNodeButtonBean==null||newNodeButtonBean.nodeButtonList==null||newNodeButtonBean.nodeButtonList.size()==0)&&weather_layout!=null) {
                    if(!TextUtils.isEmpty(globalId)&&!TextUtils.isEmpty(globalIdSecond)){
                        if(globalId.equals(globalIdSecond))
                            weather_layout.setVisibility(View.GONE);
                    }
                }
            }

        }
    };


    /**
     * Sets images and click handling for the two expand buttons, using item 0 for the first button
     * and item 1 for the second.
     */
    private void initExpandMenuChoose(NodeButtonBean nodeButtonBean){
        menu_expand = (ItemColorFilterImageView) getView(baseToolBar, Res.getWidgetID("menu_expand"));
        image_frist_meun_expand = (ItemColorFilterImageView) getView(baseToolBar, Res.getWidgetID("image_frist_meun_expand"));
        // Type 1 hides the first button, so only menu_expand remains; its click then opens the
        // popup with the whole list.
        if(nodeButtonBean.navInfoBean.nodeButtonType==1){
            image_frist_meun_expand.setVisibility(View.GONE);
        }else {
            image_frist_meun_expand.setVisibility(View.VISIBLE);
            // With the personal center on the right, the second button is hidden and the first
            // gets a 15dp right margin instead.
            if(AppSettingConfig.personalCenterLocation==2){
                menu_expand.setVisibility(View.GONE);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)image_frist_meun_expand.getLayoutParams();
                params.setMargins(0,0, Utils.dip2px(getActivity(),15),0);
                image_frist_meun_expand.setLayoutParams(params);
            }
            if (nodeButtonBean.nodeButtonList != null && nodeButtonBean.nodeButtonList.size() > 0) {
                if (nodeButtonBean.nodeButtonList.get(0).thumbnailsJson != null && nodeButtonBean.nodeButtonList.get(0).thumbnailsJson.size() > 0) {
                    imgFristUrl = nodeButtonBean.nodeButtonList.get(0).thumbnailsJson.get(0);
                }
            }
            ImageLoader.getInstance().displayImage(imgFristUrl, image_frist_meun_expand, MyApplication.initDisplayImageOptions(getActivity()));

            image_frist_meun_expand.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Routes to the first item, re-checking the list because the click happens
                    // later.
                    if (nodeButtonBean.nodeButtonList != null && nodeButtonBean.nodeButtonList.size() > 0) {
                        nodeButtonBean.nodeButtonList.get(0).Route(getActivity(), nodeButtonBean.nodeButtonList.get(0));
                    }
                }
            });

            if (nodeButtonBean.nodeButtonList != null && nodeButtonBean.nodeButtonList.size() > 1) {
                if (nodeButtonBean.nodeButtonList.get(1).thumbnailsJson != null && nodeButtonBean.nodeButtonList.get(1).thumbnailsJson.size() > 0) {
                    imgSecondUrl = nodeButtonBean.nodeButtonList.get(1).thumbnailsJson.get(0);
                }
            }
            ImageLoader.getInstance().displayImage(imgSecondUrl, menu_expand, MyApplication.initDisplayImageOptions(getActivity()));
            // With exactly one item there is no second target, so the second button is hidden.
            if(nodeButtonBean.nodeButtonList!=null&&nodeButtonBean.nodeButtonList.size()==1){
                menu_expand.setVisibility(View.GONE);
            }
        }

        if(menu_expand != null) {
            menu_expand.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Type 1 or personal-center location 2 shows a dropdown of every item under
                    // the button; otherwise the click routes to item 1, if the list has one.
                    if (nodeButtonBean.navInfoBean.nodeButtonType == 1||AppSettingConfig.personalCenterLocation==2) {//除默认模式外，其他模式点击按钮，都是同一个弹窗，不需要判断position
                        MenuPop popup = new MenuPop(getActivity());
                        popup.setData(nodeButtonBean.nodeButtonList);
                        popup.showAsDropDown(menu_expand);
                    } else {
                        if (nodeButtonBean.nodeButtonList != null && nodeButtonBean.nodeButtonList.size() > 1) {
                            nodeButtonBean.nodeButtonList.get(1).Route(getActivity(), nodeButtonBean.nodeButtonList.get(1));
                        }
                    }

                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in getLayoutId so the receiver does not outlive the
        // fragment.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(updateReceiver);
    }

    @Override
    public void showWeather() {
        // Only delegates to IndexFragment's behavior.
        super.showWeather();
    }
}
