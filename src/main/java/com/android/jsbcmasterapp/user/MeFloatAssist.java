/*
 * Second user-center style: the same four-column top grid from the base class, with the lower menu
 * in a MyDividerGridView instead of inflated rows. initData chooses between the server menus in
 * MyApplication.userCenterList, the configured MyApplication.userCenterBean and built-in position
 * numbers, in the order the checks below test them. It then sets the adapter and click handler on
 * the grid for the chosen source. Every tap resolves to a value handed to
 * MeRedirectUtil.redirectByPosition.
 */
package com.android.jsbcmasterapp.user;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.user.adapter.MeFloatAdapter;
import com.android.jsbcmasterapp.user.adapter.MeNetWorkFloatAdapter;
import com.android.jsbcmasterapp.utils.MyDividerGridView;

import java.util.ArrayList;

/**
 * 这是第二种用户中心样式
 */
public class MeFloatAssist extends MeAllAssist {
    private ArrayList<Integer> listUp = new ArrayList<>();
    /**
     * Lower menu grid; it is found before initData, which sets its adapter.
     */
    private MyDividerGridView myGridView;
    private MeFloatAdapter adapter;
    /**
     * Values or server types for the lower grid, also handed to MeNetWorkFloatAdapter as its list.
     */
    private ArrayList<Integer> listDown =  new ArrayList<>();
    private ArrayList<MeColunmBean> list = new ArrayList<>();
    private MeNetWorkFloatAdapter meNetWorkFloatAdapter;

    public MeFloatAssist(UserFragment context) {
        super(context);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        View rootView = inflater.inflate(
                Res.getLayoutID("fragment_me_float"), container, false);
        myGridView=(MyDividerGridView)rootView.findViewById(Res.getWidgetID("myGridView"));
        // Runs after the myGridView lookup and before initData, since setMenu inside initData
        // needs the base views.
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
            // With nothing configured, the top grid uses positions 1 to 4 and the lower grid uses
            // 5 to 11 plus 13.
            if (MyApplication.userCenterBean==null){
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
            }else {
                if (MyApplication.userCenterBean.row==null||MyApplication.userCenterBean.row.size()==0){
                    for (int i=1;i<5;i++){
                        MeColunmBean bean=new MeColunmBean();
                        bean.pos=i;
                        bean.isShowCircle=false;
                        list.add(bean);
                    }
                }else {
                    // This is the configured list itself, so removeLive edits the list held by
                    // MyApplication.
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
                    // Shared configured list. removeLive edits it in place, and the adapter and
                    // click handler read it afterwards.
                    listDown=MyApplication.userCenterBean.column;
                    removeLive(listDown);
                }
            }
            setMenu(list);
            adapter = new MeFloatAdapter(context.getActivity(),listDown);
            myGridView.setAdapter(adapter);
            myGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    // The grid position indexes listDown directly, so the adapter's item order
                    // must match listDown.
                    MeRedirectUtil.redirectByPosition(context.getActivity(), listDown.get(position));
                }
            });
        }else {
            //网络九宫格菜单
            setNetworkMenu(MyApplication.userCenterList.row);
            //网络列表菜单
            for (int i = 0; i < MyApplication.userCenterList.column.size(); i++) {
                //屏蔽直播菜单
                if (!TextUtils.isEmpty(MyApplication.userCenterList.column.get(i).title)&&MyApplication.userCenterList.column.get(i).title.equals("发起直播")){
                    // The removal edits the shared server list. If the removed entry was last, the
                    // loop stops; otherwise the entry now at index i is the one whose type is
                    // recorded.
                    MyApplication.userCenterList.column.remove(i);
                    if (i >= MyApplication.userCenterList.column.size()) {
                        break;
                    }
                }
                listDown.add(MyApplication.userCenterList.column.get(i).type);
            }
            // The adapter gets the filtered server list plus the parallel listDown of types, both
            // in the same order.
            meNetWorkFloatAdapter = new MeNetWorkFloatAdapter(context.getActivity(), MyApplication.userCenterList.column);
            meNetWorkFloatAdapter.list=listDown;
            myGridView.setAdapter(meNetWorkFloatAdapter);
            myGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    // Clicks read the type from the server list at tap time, not from listDown.
                    MeRedirectUtil.redirectByPosition(context.getActivity(), MyApplication.userCenterList.column.get(position).type);
                }
            });
        }
    }

    //屏蔽直播菜单
    private void removeLive(ArrayList<Integer> listDown) {
        // Only the first 12 is removed before breaking, so the index shift from remove never
        // affects the loop. The caller's list is changed in place.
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
