/*
 * Builds the list-style personal centre screen. onCreateView inflates the layout and finds an
 * upper and a lower LinearLayout, and initData fills both with one inflated item per menu entry
 * before the inherited setListener and refreshData calls run. Entries come from
 * MyApplication.userCenterList when it and both of its lists are non-null. Otherwise they come
 * from the integer type lists of MyApplication.userCenterBean, or from built-in defaults. Every
 * item's click passes its type to MeRedirectUtil.redirectByPosition, and a type t picks the icon
 * mIcons[t - 1].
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

public class MeListStyleAssist1 extends MeAllAssist {

    /**
     * Types of the upper entries in display order, which click listeners read by index. On the
     * older path this field is replaced by the list object held in
     * MyApplication.userCenterBean.row, so a removal here changes that shared list too.
     */
    private ArrayList<Integer> listUp = new ArrayList<>();
    /**
     * Types of the lower entries. On the older path it becomes the list object held in
     * MyApplication.userCenterBean.column.
     */
    private ArrayList<Integer> listDown = new ArrayList<>();
    /**
     * Passed to the inherited setMenu on the older path; nothing in this class ever adds to it, so
     * it is always empty there.
     */
    private ArrayList<MeColunmBean> list = new ArrayList<>();
    private LinearLayout ll_list_up, ll_list_down;

    /**
     * Bundled icon per menu type, indexed by type minus one, so types 1 to 14 are valid. Type 12
     * maps to icon_open_live, the type that removeLive drops.
     */
    public static final Integer[] mIcons = {Res.getMipMapID("ic_me_style_1_jifen"), Res.getMipMapID("ic_me_style_1_history"), Res.getMipMapID("ic_me_style_1_collect"),
            Res.getMipMapID("ic_me_style_1_message"), Res.getMipMapID("icon_shopmall"), Res.getMipMapID("icon_theme_skin"), Res.getMipMapID("ic_me_style_1_invite_code"),
            Res.getMipMapID("ic_me_style_1_reserve"), Res.getMipMapID("ic_me_style_1_feedback"), Res.getMipMapID("ic_me_style_1_about_us"), Res.getMipMapID("ic_me_style_1_setting"),
            Res.getMipMapID("icon_open_live"), Res.getMipMapID("icon_my_post"), Res.getMipMapID("icon_me_sign")};

    MeListStyleAssist1(UserFragment context) {
        super(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(Res.getLayoutID("fragment_me_style_1"), container, false);
        // Both containers must be found before initData, because initData adds items to them.
        ll_list_up = view.findViewById(Res.getWidgetID("ll_list"));
        ll_list_down = view.findViewById(Res.getWidgetID("ll_list_down"));
        initViews(view);
        initData();
        setListener();
        refreshData();
        return view;
    }

    /**
     * Items are only appended, and neither the containers nor the lists are cleared here, so each
     * call adds a further full set.
     */
    private void initData() {
        if (MyApplication.userCenterList != null && MyApplication.userCenterList.row != null && MyApplication.userCenterList.column != null) {// 优先从新接口获取数据
            if (MyApplication.userCenterList.row.size() > 0) {
                for (int i = 0; i < MyApplication.userCenterList.row.size(); i++) {
                    // The type is recorded so that the fallback icon below can be looked up at
                    // index i of listUp.
                    listUp.add(MyApplication.userCenterList.row.get(i).type);
                    View upView = LayoutInflater.from(context.getActivity()).inflate(Res.getLayoutID("item_style_1_me_list"), null);
                    final int position = i;
                    upView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Reads the shared row list by index when clicked, not when built, so
                            // it follows any later change to that list.
                            MeRedirectUtil.redirectByPosition(context.getActivity(), MyApplication.userCenterList.row.get(position).type);
                        }
                    });
                    TextView tv_name = upView.findViewById(Res.getWidgetID("tv_name"));
                    ImageView iv_icon = upView.findViewById(Res.getWidgetID("iv_icon"));
                    // A non-empty URL is loaded by Glide, with img_default as both placeholder and
                    // error image. Otherwise the bundled icon is used, for example mIcons[2] for
                    // type 3.
                    if (!TextUtils.isEmpty(MyApplication.userCenterList.row.get(i).imageUrl)) {
                        Glide.with(context).load(MyApplication.userCenterList.row.get(i).imageUrl).error(R.mipmap.img_default).placeholder(R.mipmap.img_default).into(iv_icon);
                    } else {
                        iv_icon.setImageResource(mIcons[listUp.get(i) - 1]);
                    }
                    tv_name.setText(MyApplication.userCenterList.row.get(i).title);
                    ll_list_up.addView(upView);
                }
            }
            if (MyApplication.userCenterList.column.size() > 0) {
                for (int j = 0; j < MyApplication.userCenterList.column.size(); j++) {
                    // Inflated before the title check, so if the removal below ends the loop, this
                    // view is discarded without being added.
                    final View downView = LayoutInflater.from(context.getActivity()).inflate(Res.getLayoutID("item_style_1_me_list"), null);
                    final int position = j;
                    downView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MeRedirectUtil.redirectByPosition(context.getActivity(), MyApplication.userCenterList.column.get(position).type);
                        }
                    });
                    if (!TextUtils.isEmpty(MyApplication.userCenterList.column.get(j).title)) {// 去掉“发起直播”入口
                        if (MyApplication.userCenterList.column.get(j).title.equals("发起直播")) {
                            // The removal shifts the next entry into index j, so this iteration
                            // builds that entry instead. The listener above reads index j at click
                            // time, so it matches the entry shown. If the removed entry was the
                            // last one, nothing is left at j and the loop stops. The entry is also
                            // gone from MyApplication.userCenterList.column for any screen built
                            // later.
                            MyApplication.userCenterList.column.remove(j);
                            if (j >= MyApplication.userCenterList.column.size()) {
                                break;
                            }
                        }
                    }
                    listDown.add(MyApplication.userCenterList.column.get(j).type);
                    TextView tv_name_list = downView.findViewById(Res.getWidgetID("tv_name"));
                    ImageView iv_icon_list = downView.findViewById(Res.getWidgetID("iv_icon"));
                    // listDown gains exactly one entry per iteration, so it holds j + 1 entries
                    // here and index j is this entry's type.
                    if (TextUtils.isEmpty(MyApplication.userCenterList.column.get(j).imageUrl) && listDown.size() > j) {
                        iv_icon_list.setImageResource(mIcons[listDown.get(j) - 1]);
                    } else {
                        Glide.with(context).load(MyApplication.userCenterList.column.get(j).imageUrl).error(R.mipmap.img_default).placeholder(R.mipmap.img_default).into(iv_icon_list);
                    }
                    tv_name_list.setText(MyApplication.userCenterList.column.get(j).title);
                    ll_list_down.addView(downView);
                }
            }
        } else {// 老接口获取
            if (MyApplication.userCenterBean != null) {// 上行获取
                if (MyApplication.userCenterBean.row != null && MyApplication.userCenterBean.row.size() != 0) {
                    // The shared list itself is assigned, not a copy, so removeLive also removes
                    // type 12 from MyApplication.userCenterBean.row.
                    listUp = MyApplication.userCenterBean.row;
                    removeLive(listUp);
                } else {
                    // With no row types, the upper row falls back to types 1 to 4.
                    listUp.add(1);
                    listUp.add(2);
                    listUp.add(3);
                    listUp.add(4);
                }
                // 下行获取
                if (MyApplication.userCenterBean.column != null && MyApplication.userCenterBean.column.size() != 0) {
                    listDown = MyApplication.userCenterBean.column;
                    removeLive(listDown);
                } else {
                    // The lower defaults keep this order, so type 8 is shown ahead of type 7.
                    listDown.add(8);
                    listDown.add(7);
                    listDown.add(9);
                    listDown.add(10);
                    listDown.add(11);
                }
            } else {
                // Without any bean, both rows use the same defaults as the branches above.
                listUp.add(1);
                listUp.add(2);
                listUp.add(3);
                listUp.add(4);
                listDown.add(8);
                listDown.add(7);
                listDown.add(9);
                listDown.add(10);
                listDown.add(11);
            }

            setMenu(list);
            if (listUp.size() > 0) {// 上行
                for (int i = 0; i < listUp.size(); i++) {
                    View inflate = LayoutInflater.from(context.getActivity()).inflate(Res.getLayoutID("item_style_1_me_list"), null);
                    int position = i;
                    inflate.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Looks up listUp by index at click time, so it follows whichever list
                            // the field holds by then.
                            MeRedirectUtil.redirectByPosition(context.getActivity(), listUp.get(position));
                        }
                    });

                    TextView tv_name = inflate.findViewById(Res.getWidgetID("tv_name"));
                    ImageView iv_logo = inflate.findViewById(Res.getWidgetID("iv_icon"));
                    // The icon and the title both come from index type - 1, so every type here
                    // must lie between 1 and 14 and fit UserFragment.titles.
                    iv_logo.setImageResource(mIcons[listUp.get(i) - 1]);
                    tv_name.setText(UserFragment.titles[listUp.get(i) - 1]);
                    ll_list_up.addView(inflate);
                }
            }
            if (listDown.size() > 0) {// 下行
                for (int i = 0; i < listDown.size(); i++) {
                    View inflate = LayoutInflater.from(context.getActivity()).inflate(Res.getLayoutID("item_style_1_me_list"), null);
                    int position = i;
                    inflate.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MeRedirectUtil.redirectByPosition(context.getActivity(), listDown.get(position));
                        }
                    });

                    TextView tv_name = inflate.findViewById(Res.getWidgetID("tv_name"));
                    ImageView iv_logo = inflate.findViewById(Res.getWidgetID("iv_icon"));
                    iv_logo.setImageResource(mIcons[listDown.get(i) - 1]);
                    tv_name.setText(UserFragment.titles[listDown.get(i) - 1]);
                    ll_list_down.addView(inflate);
                }
            }
        }
    }

    /**
     * Removes only the first entry equal to 12 and then stops, so a second 12 would stay. The
     * comparison unboxes the Integer, and remove(i) removes by index, not by value. An empty list
     * is left untouched.
     */
    private void removeLive(ArrayList<Integer> listUp) {
        if (listUp.size() > 0) {
            for (int i = 0; i < listUp.size(); i++) {
                if (listUp.get(i) == 12) {
                    listUp.remove(i);
                    break;
                }
            }
        }
    }
}
