/*
 * Builds the grid-and-list personal centre screen. onCreateView inflates the layout and finds a
 * top and a bottom LinearLayout, and initData fills them before the inherited setListener and
 * refreshData calls run. Top items share the row width equally, while bottom items use a separate
 * list layout. Entries come from MyApplication.userCenterList when it and both of its lists are
 * non-null, otherwise from MyApplication.userCenterBean's type lists or built-in defaults. Each
 * click passes the entry's type to MeRedirectUtil.redirectByPosition, and a type t picks the icon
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

public class MeStyleAssist2 extends MeAllAssist {

    /**
     * Types of the top entries in display order, which click listeners read by index. On the older
     * path it becomes the very list held in MyApplication.userCenterBean.row.
     */
    private ArrayList<Integer> listUp = new ArrayList<>();
    /**
     * Types of the bottom entries. On the older path it becomes the very list held in
     * MyApplication.userCenterBean.column.
     */
    private ArrayList<Integer> listDown = new ArrayList<>();
    /**
     * Passed to the inherited setMenu on the older path; this class never fills it, so it is
     * always empty there.
     */
    private ArrayList<MeColunmBean> list = new ArrayList<>();
    private LinearLayout bottom_menu_container;
    private LinearLayout top_menu_container;
    /**
     * This style's bundled icon per type, indexed by type minus one, so types 1 to 14 are valid;
     * index 11 is icon_open_live, used by type 12.
     */
    public static final Integer[] mIcons = {Res.getMipMapID("ic_me_style_2_jifen"), Res.getMipMapID("ic_me_style_2_history"), Res.getMipMapID("ic_me_style_2_collect"),
            Res.getMipMapID("ic_me_style_2_message"), Res.getMipMapID("ic_me_style_2_jifen_mall"), Res.getMipMapID("icon_theme_skin"), Res.getMipMapID("ic_me_style_2_invite_code"),
            Res.getMipMapID("ic_me_style_2_reserve"), Res.getMipMapID("ic_me_style_2_feedback"), Res.getMipMapID("ic_me_style_2_about_us"), Res.getMipMapID("ic_me_style_2_setting"),
            Res.getMipMapID("icon_open_live"), Res.getMipMapID("icon_my_post"), Res.getMipMapID("icon_me_sign")};

    MeStyleAssist2(UserFragment context) {
        super(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(Res.getLayoutID("fragment_me_style_2"), container, false);
        // Both containers must be found before initData, because initData adds items to them.
        top_menu_container = view.findViewById(Res.getWidgetID("top_menu_container"));
        bottom_menu_container = view.findViewById(Res.getWidgetID("bottom_menu_container"));
        initViews(view);
        initData();
        setListener();
        refreshData();
        return view;
    }

    /**
     * Items are only appended and nothing is cleared, so each call adds another full set to both
     * containers.
     */
    private void initData() {
        if (MyApplication.userCenterList != null && MyApplication.userCenterList.row != null && MyApplication.userCenterList.column != null) {// 新接口获取
            if (MyApplication.userCenterList.row.size() > 0) {
                for (int i = 0; i < MyApplication.userCenterList.row.size(); i++) {
                    // The type is recorded so that the fallback icon below can be read at index i
                    // of listUp.
                    listUp.add(MyApplication.userCenterList.row.get(i).type);
                    View upView = LayoutInflater.from(context.getActivity()).inflate(Res.getLayoutID("item_style_2_me_top_menu"), null);
                    final int position = i;
                    upView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Reads the shared row list by index at click time, so it reflects any
                            // later change to that list.
                            MeRedirectUtil.redirectByPosition(context.getActivity(), MyApplication.userCenterList.row.get(position).type);
                        }
                    });
                    TextView tv_name = upView.findViewById(Res.getWidgetID("tv_name"));
                    ImageView iv_icon = upView.findViewById(Res.getWidgetID("iv_icon"));
                    // A non-empty URL is loaded by Glide, with img_default as placeholder and
                    // error image. Otherwise the bundled icon is used, for example mIcons[0] for
                    // type 1.
                    if (!TextUtils.isEmpty(MyApplication.userCenterList.row.get(i).imageUrl)) {
                        Glide.with(context).load(MyApplication.userCenterList.row.get(i).imageUrl).error(R.mipmap.img_default).placeholder(R.mipmap.img_default).into(iv_icon);
                    } else {
                        iv_icon.setImageResource(mIcons[listUp.get(i) - 1]);
                    }
                    tv_name.setText(MyApplication.userCenterList.row.get(i).title);
                    // Zero width with weight 1 gives each top item an equal share of the row, so
                    // four items get a quarter each.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.weight = 1;
                    upView.setLayoutParams(layoutParams);
                    // The same params object is passed to addView as well, so the item keeps its
                    // weighted width inside the container.
                    top_menu_container.addView(upView, layoutParams);
                }
            }
            if (MyApplication.userCenterList.column.size() > 0) {
                for (int j = 0; j < MyApplication.userCenterList.column.size(); j++) {
                    // Inflated before the title check, so when the removal below ends the loop
                    // this view is dropped without being added.
                    final View downView = LayoutInflater.from(context.getActivity()).inflate(Res.getLayoutID("item_style_2_me_center_list"), null);
                    final int position = j;
                    downView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MeRedirectUtil.redirectByPosition(context.getActivity(), MyApplication.userCenterList.column.get(position).type);
                        }
                    });
                    if (!TextUtils.isEmpty(MyApplication.userCenterList.column.get(j).title)) {// 去掉“发起直播”入口
                        if (MyApplication.userCenterList.column.get(j).title.equals("发起直播")) {
                            // The removal shifts the following entry into index j, and this
                            // iteration builds that entry. The listener above reads index j at
                            // click time, so it matches what is shown. If the removed entry was
                            // the last one, the loop stops. The entry also disappears from
                            // MyApplication.userCenterList.column for every later screen.
                            MyApplication.userCenterList.column.remove(j);
                            if (j >= MyApplication.userCenterList.column.size()) {
                                break;
                            }
                        }
                    }
                    listDown.add(MyApplication.userCenterList.column.get(j).type);
                    TextView tv_name_list = downView.findViewById(Res.getWidgetID("tv_name"));
                    ImageView iv_icon_list = downView.findViewById(Res.getWidgetID("iv_icon"));


                    // The icon is chosen the same way as in the top row: Glide for a non-empty
                    // URL, otherwise the bundled icon at index type - 1, which listDown holds at j
                    // because it gains one entry per iteration.
                    if (!TextUtils.isEmpty(MyApplication.userCenterList.column.get(j).imageUrl)) {
                        Glide.with(context).load(MyApplication.userCenterList.column.get(j).imageUrl).error(R.mipmap.img_default).placeholder(R.mipmap.img_default).into(iv_icon_list);
                    } else {
                        iv_icon_list.setImageResource(mIcons[listDown.get(j) - 1]);
                    }
                    tv_name_list.setText(MyApplication.userCenterList.column.get(j).title);
                    bottom_menu_container.addView(downView);
                }
            }
        } else {
            if (MyApplication.userCenterBean != null) {// 上行获取
                if (MyApplication.userCenterBean.row != null && MyApplication.userCenterBean.row.size() != 0) {
                    // Assigns the shared list itself, so removeLive also strips type 12 from
                    // MyApplication.userCenterBean.row.
                    listUp = MyApplication.userCenterBean.row;
                    removeLive(listUp);
                } else {
                    // With no row types, the top row falls back to types 1 to 4.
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
                    // The bottom defaults are types 5 to 11 and then 13, so type 12 never appears
                    // among them.
                    listDown.add(5);
                    listDown.add(6);
                    listDown.add(7);
                    listDown.add(8);
                    listDown.add(9);
                    listDown.add(10);
                    listDown.add(11);
                    listDown.add(13);
                }

            } else {
                // Without any bean, both rows use the same defaults as the branches above.
                listUp.add(1);
                listUp.add(2);
                listUp.add(3);
                listUp.add(4);
                listDown.add(5);
                listDown.add(6);
                listDown.add(7);
                listDown.add(8);
                listDown.add(9);
                listDown.add(10);
                listDown.add(11);
                listDown.add(13);
            }

            setMenu(list);

            if (listUp.size() > 0) {// 上行
                for (int i = 0; i < listUp.size(); i++) {
                    View inflate = LayoutInflater.from(context.getActivity()).inflate(Res.getLayoutID("item_style_2_me_top_menu"), null);
                    int position = i;
                    inflate.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Looks up listUp by index when clicked, so it follows whichever list
                            // the field holds by then.
                            MeRedirectUtil.redirectByPosition(context.getActivity(), listUp.get(position));
                        }
                    });

                    TextView tv_name = inflate.findViewById(Res.getWidgetID("tv_name"));
                    ImageView iv_logo = inflate.findViewById(Res.getWidgetID("iv_icon"));
                    // The icon and the title both come from index type - 1, so every type here
                    // must be between 1 and 14 and fit UserFragment.titles.
                    iv_logo.setImageResource(mIcons[listUp.get(i) - 1]);
                    tv_name.setText(UserFragment.titles[listUp.get(i) - 1]);
                    // Equal weighting again, so the default four types each take a quarter of the
                    // top row.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.weight = 1;
                    inflate.setLayoutParams(layoutParams);
                    top_menu_container.addView(inflate, layoutParams);
                }
            }
            if (listDown.size() > 0) {// 下行
                for (int i = 0; i < listDown.size(); i++) {
                    View inflate = LayoutInflater.from(context.getActivity()).inflate(Res.getLayoutID("item_style_2_me_center_list"), null);
                    int position = i;
                    inflate.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MeRedirectUtil.redirectByPosition(context.getActivity(), listDown.get(position));
                        }
                    });

                    TextView tv_name = inflate.findViewById(Res.getWidgetID("tv_name"));
                    ImageView iv_logo = inflate.findViewById(Res.getWidgetID("iv_icon"));
                    // The bottom list uses the same index rule, for example type 13 reads
                    // mIcons[12] and titles[12].
                    iv_logo.setImageResource(mIcons[listDown.get(i) - 1]);
                    tv_name.setText(UserFragment.titles[listDown.get(i) - 1]);
                    bottom_menu_container.addView(inflate);
                }
            }
        }
    }

    /**
     * Removes only the first entry equal to 12 and then stops, so a duplicate would remain.
     * remove(i) removes by index after the unboxed comparison, and an empty list is left
     * unchanged.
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
