/*
 * Builds the personal-center screen by choosing a layout helper from the configured module style
 * and handing view creation and data refresh to that helper. The helper is created in onCreateView
 * and is the only route to the UI after that. While the view exists, a local broadcast receiver
 * routes red-dot and refresh actions to the helper. A close button is shown only when asked for,
 * and activity results with an OK code and request code 0 or 1 also trigger a refresh.
 */
package com.android.jsbcmasterapp.user;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.jsbcmasterapp.base.BaseFragment;
import com.android.jsbcmasterapp.utils.AppSettingConfig;
import com.android.jsbcmasterapp.utils.ModuleConfig;

public class UserFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Parallel to titles by index, with 14 entries each, so imgs[i] is the icon for titles[i]; the
     * ids are resolved once, when the class is initialised.
     */
    public static final Integer[] imgs = {com.android.jsbcmasterapp.Res.getMipMapID("icon_score_shop"), com.android.jsbcmasterapp.Res.getMipMapID("icon_watch_history"), com.android.jsbcmasterapp.Res.getMipMapID("icon_me_collect"),
            com.android.jsbcmasterapp.Res.getMipMapID("icon_message"), com.android.jsbcmasterapp.Res.getMipMapID("icon_shopmall"), com.android.jsbcmasterapp.Res.getMipMapID("icon_theme_skin"),com.android.jsbcmasterapp.Res.getMipMapID("icon_invite_code"),
            com.android.jsbcmasterapp.Res.getMipMapID("icon_order"), com.android.jsbcmasterapp.Res.getMipMapID("icon_feed_back"), com.android.jsbcmasterapp.Res.getMipMapID("icon_about"), com.android.jsbcmasterapp.Res.getMipMapID("icon_setting"),
            com.android.jsbcmasterapp.Res.getMipMapID("icon_open_live"), com.android.jsbcmasterapp.Res.getMipMapID("icon_my_post"),com.android.jsbcmasterapp.Res.getMipMapID("icon_me_sign")};
    public static final String[] titles = {"积分", "历史", "收藏", "消息", "积分商城","主题皮肤","邀请码","预约","用户反馈", "关于我们", "设置", "发起直播", "我的发布", "签到"};

    /**
     * Stays null until onCreateView runs, which is why the receiver checks it before each use.
     */
    private MeAllAssist assist;
    public boolean isShowClose;//是否显示关闭按钮
    /**
     * Reads the int extra "action", which defaults to 0; any value other than the two cases below
     * is ignored.
     */
    BroadcastReceiver localReceiver = new BroadcastReceiver() {
        //监听红点本地广播
        @Override
        public void onReceive(Context context, Intent intent) {
            int action = intent.getIntExtra("action", 0);
            switch (action) {
                //个人中心红点
                case 101:
                    if (assist != null) {
                        assist.showCircle(intent.getBooleanExtra("isShow", false));
                    }
                    break;
                //刷新个人中心
                case 112:
                    if (assist != null) {
                        assist.refreshData();
                    }
                    break;
            }
        }
    };

    /**
     * Public no-arg constructor so the framework can recreate the fragment; isShowClose then stays
     * false unless the arguments set it.
     */
    public UserFragment() {
    }

    /**
     * Any "isShowClose" argument in the bundle overrides this value in onCreateView, and a bundle
     * without the key resets it to false.
     */
    public UserFragment(boolean isShowClose) {
        this.isShowClose = isShowClose;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        isNeedTopLine = false;//不显示顶部线条
        // Arguments win over the constructor flag.
        if (getArguments() != null) {
            isShowClose = getArguments().getBoolean("isShowClose");//是否显示关闭按钮
        }
        // An empty or null module name falls back to "user", so the lookup below always has a key.
        if (TextUtils.isEmpty(moduleName)) {
            moduleName = "user";
        }
        // modulesMap must hold an entry for moduleName; its style string picks the helper.
        style = ModuleConfig.modulesMap.get(moduleName).getStyle();
        // For example, "card" gives MeStyleAssist2, and any unlisted style falls to
        // MeDefaultAssist.
        switch (style) {
            case "grid":
                assist = new MeFloatAssist(this);
                break;
            case "card":
                assist = new MeStyleAssist2(this);
                break;
            case "cornerlist":
                assist = new MeListStyleAssist1(this);
                break;
            default:
                assist = new MeDefaultAssist(this);
                break;
        }
        return assist.onCreateView(inflater, container);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        View iv_close = null;
        // A location of 2 uses the left-side close view and any other value uses iv_close; the
        // button shows only if the helper's layout has that view and isShowClose is true.
        if (AppSettingConfig.personalCenterLocation == 2) {
            iv_close = view.findViewById(com.android.jsbcmasterapp.Res.getWidgetID("iv_left_close"));
        } else {
            iv_close = view.findViewById(com.android.jsbcmasterapp.Res.getWidgetID("iv_close"));
        }
        if (iv_close != null && isShowClose) {
            iv_close.setVisibility(View.VISIBLE);
            iv_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The result is set before finishing so the caller receives RESULT_OK.
                    getActivity().setResult(Activity.RESULT_OK);
                    checkPageCanFinish();
                    // The exit animation mirrors the side the screen sits on.
                    if (AppSettingConfig.personalCenterLocation == 2) {
                        getActivity().overridePendingTransition(com.android.jsbcmasterapp.Res.getAnimID("slide_in_from_left"), com.android.jsbcmasterapp.Res.getAnimID("slide_out_from_right"));
                    } else {
                        getActivity().overridePendingTransition(com.android.jsbcmasterapp.Res.getAnimID("slide_in_from_right"), com.android.jsbcmasterapp.Res.getAnimID("slide_out_from_left"));
                    }
                }
            });
        }
        // Paired with the unregister call in onDestroyView, as the view is made anew each time.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(localReceiver, new IntentFilter("com.android.jsbcmasterapp.localbroadcast_action"));
    }

    @Override
    public void onDestroyView() {
        // Unregisters before super so the receiver is gone before the view is torn down.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(localReceiver);
        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results for request codes 0 or 1 refresh, so for example request code 2 is
        // ignored.
        if (resultCode == Activity.RESULT_OK && (0 == requestCode || 1 == requestCode)) {
            assist.refreshData();
        }
    }
}
