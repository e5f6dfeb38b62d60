/*
 * First user-center style: a four-column grid on top and a vertical list of inflated rows below,
 * inside ll_list. initData picks one source for both menus. It uses the server menus in
 * MyApplication.userCenterList when that object and its row and column lists are present,
 * otherwise the configured MyApplication.userCenterBean, otherwise built-in position numbers.
 * Local values map to UserFragment.imgs and titles at index value minus one, and every row click
 * passes its value to MeRedirectUtil.redirectByPosition.
 */
package com.android.jsbcmasterapp.user;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.jsbcmasterapp.R;
import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.application.MyApplication;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * 这是第一种用户中心样式
 */
public class MeDefaultAssist extends MeAllAssist {
    /**
     * Top-menu positions. This field may end up referring to the configured row list held by
     * MyApplication.
     */
    private ArrayList<Integer> listUp = new ArrayList<>();
    /**
     * Bottom-list values or server types, read by index in the click handlers.
     */
    private ArrayList<Integer> listDown = new ArrayList<>();
    /**
     * Top-menu items passed to setMenu. This list is separate from the base class's own list
     * field, which setMenu fills.
     */
    private ArrayList<MeColunmBean> list = new ArrayList<>();
    private LinearLayout ll_list_down;

    public MeDefaultAssist(UserFragment context) {
        super(context);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        View rootView = inflater.inflate(
                Res.getLayoutID("fragment_me_default"), container, false);
        // ll_list is looked up before initData, which adds rows to it.
        ll_list_down=(LinearLayout) rootView.findViewById(Res.getWidgetID("ll_list"));
        // initViews must run before initData, because setMenu needs the recycler view. It must
        // also run before setListener, which attaches to the views it finds.
        initViews(rootView);
        initData();
        setListener();
        refreshData();

        return rootView;
    }

    /**
     * 初始化数据
     */
    private void initData() {
        if (MyApplication.userCenterList==null||MyApplication.userCenterList.row==null||MyApplication.userCenterList.column==null){
            if(MyApplication.userCenterBean!=null){
                //上面九宫格菜单
                if (MyApplication.userCenterBean.row==null||MyApplication.userCenterBean.row.size()==0){
                    for (int i=1;i<5;i++){
                        MeColunmBean bean=new MeColunmBean();
                        bean.pos=i;
                        bean.isShowCircle=false;
                        list.add(bean);
                    }
                }else {
                    // This is the configured list itself, not a copy, so removeLive edits the list
                    // held by MyApplication.
                    listUp=MyApplication.userCenterBean.row;
                    removeLive(listUp);
                    if (listUp!=null&&listUp.size()>0){
                        for (int i = 0; i <listUp.size() ; i++) {
                            MeColunmBean bean=new MeColunmBean();
                            bean.pos=listUp.get(i);
                            bean.isShowCircle=false;
                            list.add(bean);
                        }
                    }
                }
                //下面列表菜单
                if (MyApplication.userCenterBean.column==null||MyApplication.userCenterBean.column.size()==0){
                    // Default bottom list is 5 through 11, then 13. With imgs and titles read at
                    // value minus one, 5 uses index 4 and 13 uses index 12.
                    listDown.add(5);
                    listDown.add(6);
                    listDown.add(7);
                    listDown.add(8);
                    listDown.add(9);
                    listDown.add(10);
                    listDown.add(11);
                    //屏蔽直播菜单
                    listDown.add(13);
                }else {
                    // Same shared reference as the top list; removeLive changes the configured
                    // column list in place.
                    listDown = MyApplication.userCenterBean.column;
                    removeLive(listDown);
                }
            }else {
                //上面九宫格菜单
                listUp.add(1);
                listUp.add(2);
                listUp.add(3);
                listUp.add(4);
                for (int i = 0; i <listUp.size() ; i++) {
                    MeColunmBean bean=new MeColunmBean();
                    bean.pos=listUp.get(i);
                    list.add(bean);
                }
                //下面列表菜单
                listDown.add(5);
                listDown.add(6);
                listDown.add(7);
                listDown.add(8);
                listDown.add(9);
                listDown.add(10);
                listDown.add(11);
                //屏蔽直播菜单
                listDown.add(13);
            }
            setMenu(list);
            if (listDown.size()>0) {
                for (int i = 0; i < listDown.size(); i++) {
                    // One row per value. The click reads listDown at the captured index when
                    // tapped, so it uses whatever listDown holds at that moment.
                    View itemView = LayoutInflater.from(context.getActivity()).inflate(Res.getLayoutID("item_me_list"), null);
                    final int finalI = i;
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MeRedirectUtil.redirectByPosition(context.getActivity(), listDown.get(finalI));
                        }
                    });
                    TextView tv_name = (TextView) itemView.findViewById(Res.getWidgetID("tv_name"));
                    ImageView iv_icon = (ImageView) itemView.findViewById(Res.getWidgetID("iv_icon"));
                    // Values start at 1, so value v reads index v - 1 of both arrays.
                    iv_icon.setImageResource(UserFragment.imgs[listDown.get(i) - 1]);
                    tv_name.setText(UserFragment.titles[listDown.get(i) - 1]);
                    ll_list_down.addView(itemView);
                }
            }
        }else {
            //网络九宫格菜单
            setNetworkMenu(MyApplication.userCenterList.row);
            //网络列表菜单
            if(MyApplication.userCenterList.column.size()>0){
                for (int i = 0; i < MyApplication.userCenterList.column.size(); i++) {
                    View itemView = LayoutInflater.from(context.getActivity()).inflate(Res.getLayoutID("item_me_list"), null);
                    final int finalI = i;
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MeRedirectUtil.redirectByPosition(context.getActivity(), MyApplication.userCenterList.column.get(finalI).type);
                        }
                    });
                    //屏蔽直播菜单
                    if (!TextUtils.isEmpty(MyApplication.userCenterList.column.get(i).title)&&MyApplication.userCenterList.column.get(i).title.equals("发起直播")){
                        // The entry titled 发起直播 is removed from the shared server list in place.
                        // If it was the last entry the loop stops; otherwise the entry that slid
                        // into index i is used for this row.
                        MyApplication.userCenterList.column.remove(i);
                        if (i >= MyApplication.userCenterList.column.size()) {
                            break;
                        }
                    }
                    // One type is added per pass, so listDown.get(i) below is the type just added.
                    listDown.add(MyApplication.userCenterList.column.get(i).type);
                    TextView tv_name = (TextView) itemView.findViewById(Res.getWidgetID("tv_name"));
                    ImageView iv_icon = (ImageView) itemView.findViewById(Res.getWidgetID("iv_icon"));
                    // Without an image URL, the local icon for the type is used. Otherwise Glide,
                    // bound to the fragment, loads the URL with img_default as both placeholder
                    // and error image.
                    if (TextUtils.isEmpty(MyApplication.userCenterList.column.get(i).imageUrl)){
                        iv_icon.setImageResource(UserFragment.imgs[listDown.get(i) - 1]);
                    }else {
                        Glide.with(context)
                                .load(MyApplication.userCenterList.column.get(i).imageUrl)
                                .placeholder(R.mipmap.img_default)
                                .error(R.mipmap.img_default)
                                .into(iv_icon);
                    }
                    tv_name.setText(MyApplication.userCenterList.column.get(i).title);
                    ll_list_down.addView(itemView);
                }
            }
        }
    }

    //屏蔽直播菜单
    private void removeLive(ArrayList<Integer> listDown) {
        // Removes only the first 12 and then stops, so the index shift after the removal never
        // affects the loop. The list passed in is changed in place.
        if (listDown.size() > 0) {
            for (int i = 0; i < listDown.size(); i++) {
                if (listDown.get(i)==12){
                    listDown.remove(i);
                    break;
                }
            }
        }
    }

}
