/*
 * Base fragment that builds a shared page shell: a top bar container holding a swappable toolbar,
 * and a content frame that receives the subclass layout. onCreateView inflates the shell layout
 * named by fragment_base through Res and sizes the bar from the status bar height and several
 * flags. It then asks the BarManager singleton for a toolbar class chosen by the module root.
 * onViewCreated inflates getLayoutId() into the content frame and wires the menu and avatar
 * buttons. Subclasses fill toolbar slots through addBarLeft/Center/Right, which then look up known
 * widget ids to fill the public view fields. Child fragments are swapped through
 * changeContent/switchContent, and the `fragment` field tracks the shown child that receives
 * forwarded activity results.
 */
package com.android.jsbcmasterapp.base;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.jsbcmasterapp.R;
import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.activity.common.QRScanActivity;
import com.android.jsbcmasterapp.activity.common.WebJSActivity;
import com.android.jsbcmasterapp.activity.search.SearchActivity;
import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.service.RadioPlayService;
import com.android.jsbcmasterapp.utils.AppSettingConfig;
import com.android.jsbcmasterapp.utils.BarManager;
import com.android.jsbcmasterapp.utils.Configs;
import com.android.jsbcmasterapp.utils.InstanceOfUtils;
import com.android.jsbcmasterapp.utils.JsonUtils;
import com.android.jsbcmasterapp.utils.ModuleConfig;
import com.android.jsbcmasterapp.utils.SlideMenuCenterToolBar;
import com.android.jsbcmasterapp.utils.TabToolBar;
import com.android.jsbcmasterapp.utils.Utils;
import com.android.jsbcmasterapp.view.ScanResultDialog;
import com.androidkun.xtablayout.XTabLayout;
import com.huawei.hms.ml.scan.HmsScan;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class BaseFragment extends Fragment implements View.OnClickListener {
    /**
     * Local broadcast action that makes the avatar reload. The receiver for it is registered in
     * initSlideTopBtn and removed in onDestroy.
     */
    public static final String USER_LOGIN_ACTION = "com.android.jsbcmasterapp.userlogin.action";
    public ViewGroup container;
    public ImageView iv_back, image_share;
    public XTabLayout tabs;
    public TextView tv_title, tv_edit;
    public TextView report_header_time, report_header_name;//发布者
    public ImageView reporter_image_header;//发布者头像
    public ImageView sacn_img;
    public RelativeLayout rl_report;
    public View head_rl_search;
    public ImageView top_search_icon;
    public TextView top_search_tv;
    public ImageView image_icon_add, radio_play;
    public OnListScrollListener listScrollListener;
    public OnSlideMenuClickListener slideMenuClickListener;
    public MyApplication application;
    public LayoutInflater inflater;
    public View view_line;
    public View view;
    public RadioPlayService playService;
    /**
     * Last child set by changeContent or switchContent. onActivityResult forwards results to it
     * instead of handling them here.
     */
    public Fragment fragment;//当前页面显示的fragment
    /**
     * Container id used by the two-argument switchContent. It is only assigned in changeContent,
     * so until then it is 0.
     */
    public int contentId;
    public String moduleName = "";//模块名称
    public String style = "";//页面排列方式
    public BaseToolBar baseToolBar;
    /**
     * Must be set before onCreateView runs: any value above 0 turns off the back button and the
     * top line there.
     */
    public int parentLevel;
    public boolean isNeedTopLine = true;
    public boolean isShowBackView = true;
    public String ui;
    public boolean isCancelFitsSystemWindows = false;
    /**
     * When true, onCreateView shows the bar but installs no back button and leaves the bar height
     * unchanged.
     */
    public boolean is_home_fragment = false;//多模块关闭
    /**
     * Lets checkPageCanFinish close the page even when this fragment is nested inside a parent
     * fragment.
     */
    public boolean isForceShowHeader;//当fragment在tab页面内使用，需要返回按钮时
    /**
     * Routes toolbar back clicks to onBackPress instead of checkPageCanFinish.
     */
    public boolean is_web_fragment = false;//如果是web页面，返回web webView直接返回
    /**
     * When true, onCreateView neither installs the back button nor changes the bar's visibility or
     * height.
     */
    public boolean is_tab_or_slidemenu = false;//只显示菜单，不显示任何按钮
    /**
     * When false, the bar drops the status bar padding and is cut to 45dp, and the menu and avatar
     * buttons are hidden.
     */
    public boolean is_need_height = true;//不需要appcooole里appColor高度
    public boolean isAlpha;
    protected TextView tv_circle;
    /**
     * Copied from ModuleConfig.moduleBean.root in onCreateView. initBaseBar uses it to choose the
     * toolbar class.
     */
    public String root;//app布局
    public FrameLayout contentLayout;
    public RelativeLayout linear_bar;
    private ImageView image_user;
    public ImageView topbar_bg_img;
    private LinearLayout ll_slide_menu;
    public int fragmentItemIndex;//记录item中当前位置
    //是否注册了网络监听广播
    private boolean isRegisterNetChangeReceiver;
    //初始化一些信息，让单独模块的appCode统一使用baseFragment
    public String fragment_base = "fragment_base";

    /**
     * T is inferred from the caller's assignment, so a wrong target type fails with
     * ClassCastException at that assignment. A missing id yields null.
     */
    protected <T extends View> T getView(View v, int id) {
        return (T) v.findViewById(id);
    }

    /**
     * The listener is set without a null check, so the id must exist in v.
     */
    protected <T extends View> T getView(View v, int id, OnClickListener listener) {
        View findViewById = v.findViewById(id);
        findViewById.setOnClickListener(listener);
        return (T) findViewById;
    }

    /**
     * contentId is stored even when the activity is finishing. executePendingTransactions runs the
     * replace at once, so the new child is attached when this returns. commitAllowingStateLoss
     * lets the replace run after state is saved.
     */
    public void changeContent(Fragment fragment, int contentId) {
        this.contentId = contentId;
        if (!getActivity().isFinishing()) {
            this.fragment = fragment;
            if (fragment != null) {
                getChildFragmentManager().beginTransaction().replace(contentId, fragment).commitAllowingStateLoss();
                getChildFragmentManager().executePendingTransactions();
            }
        }
    }

    /**
     * Relies on contentId from an earlier changeContent call.
     */
    public void switchContent(Fragment from, Fragment to) {
        switchContent(from, to, contentId);
    }

    /**
     * A target is added to the container only the first time; later it is only shown again. Hidden
     * fragments therefore keep their views and state. fragmentReShow lets a target refresh when it
     * comes back. Unlike changeContent, these commits are not executed immediately.
     */
    public void switchContent(Fragment from, Fragment to, int id) {
        if (!getActivity().isFinishing()) {
            if (from == to) {
                return;
            }
            fragment = to;
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            if (!to.isAdded()) {
                transaction.hide(from).add(id, to).commitAllowingStateLoss();
            } else {
                transaction.hide(from).show(to).commitAllowingStateLoss();
                if (to instanceof BaseFragment) {
                    ((BaseFragment) to).fragmentReShow();//切换回来当前fragment时刷新操作
                }
            }
        }
    }

    //设置模块名称
    public void setModule(String module, String style) {
        this.moduleName = module;
        this.style = style;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        if (getArguments() != null) {
            isAlpha = getArguments().getBoolean("isAlpha");
        }
        if (parentLevel > 0) {//当父activity内有fragment时
            isShowBackView = false;
            isNeedTopLine = false;
        }
        this.inflater = inflater;
        this.container = container;
        initFontScale();
        // Inflated without attaching; the returned view becomes the fragment root.
        view = inflater.inflate(Res.getLayoutID(fragment_base), container, false);
        //不可变下面这行代码
        contentLayout = (FrameLayout) view.findViewById(Res.getWidgetID("contentLayout"));
        linear_bar = (RelativeLayout) view.findViewById(Res.getWidgetID("linear_bar"));
        topbar_bg_img = (ImageView) view.findViewById(Res.getWidgetID("topbar_bg_img"));
        // The background image covers the toolbar plus the status bar. For example, with density 3
        // and a 72px status bar: 45dp = 135px, so the height is 207px.
        topbar_bg_img.getLayoutParams().height = Utils.dip2px(getActivity(), 45) + Utils.getTopNavHeight(getActivity());
        //将分割线的状态处理完成后再加载actionBar，否则会覆盖
        view_line = view.findViewById(Res.getWidgetID("view_line"));
        root = ModuleConfig.moduleBean.root;
        // Top padding pushes toolbar content below the status bar; showStandTopBar then grows the
        // bar by the same amount.
        linear_bar.setPadding(0, Utils.getTopNavHeight(getActivity()), 0, 0);
        showStandTopBar();//linearBar设置高度
        initBaseBar();
        // Below API 23 the status bar padding is removed. The later branches also shrink the bar
        // to 45dp unless the fragment is the home page or a tab/slide-menu page.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M) {//6.0以下
            linear_bar.setPadding(0, 0, 0, 0);
        }
        // The home page keeps the full height from showStandTopBar and gets no back button.
        if (is_home_fragment) {//首页使用的
            linear_bar.setVisibility(View.VISIBLE);
        } else if (!is_tab_or_slidemenu) {
            if (!is_need_height) {//不是首页
                linear_bar.setPadding(0, 0, 0, 0);
                resetLinearBarSize();
            } else if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M) {//6.0以下
                resetLinearBarSize();
            }
            showBack();//默认显示
            linear_bar.setVisibility(View.VISIBLE);
        }
        // isCancelFitsSystemWindows is applied after all other sizing, so it wins: no padding and
        // a 45dp bar.
        if (getArguments() != null) {
            isCancelFitsSystemWindows = getArguments().getBoolean("isCancelFitsSystemWindows");
            if (isCancelFitsSystemWindows) {
                linear_bar.setPadding(0, 0, 0, 0);
                resetLinearBarSize();
            }
        }
        return view;
    }

    /**
     * Default content layout. Subclasses override this to supply their own; onViewCreated inflates
     * it into contentLayout.
     */
    protected int getLayoutId() {
        return R.layout.alert_dialog_menu_layout;
    }

    /**
     * Cast requires linear_bar to sit in a RelativeLayout. For example, 45dp at density 2 gives
     * 90px, with no status bar share.
     */
    public void resetLinearBarSize() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) linear_bar.getLayoutParams();
        params.height = Utils.dip2px(getActivity(), 45.0F);
        linear_bar.setLayoutParams(params);
    }

    /**
     * Full bar height, 45dp plus the status bar height, matching the top padding set in
     * onCreateView.
     */
    public void showStandTopBar() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) linear_bar.getLayoutParams();
        params.height = Utils.dip2px(getActivity(), 45.0F) + Utils.getTopNavHeight(getActivity());
        linear_bar.setLayoutParams(params);
    }

    /**
     * Forces sp to equal dp by pinning fontScale to 1 and scaledDensity to density. For example,
     * with density 2.75 and a user font scale of 1.3, text is still scaled by 2.75. The update
     * goes to the activity's base context resources, so it affects the whole activity, not just
     * this fragment.
     */
    private void initFontScale() {
        Configuration configuration = getResources().getConfiguration();
        configuration.fontScale = 1;//1 设置正常字体大小的倍数
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        metrics.scaledDensity = configuration.fontScale * metrics.density;
        getActivity().getBaseContext().getResources().updateConfiguration(configuration, metrics);
    }

    /**
     * "slidemenu" selects SlideMenuCenterToolBar; "tab" and every other value, including null,
     * select TabToolBar. The class is stored in the BarManager singleton, so it must be set before
     * initTopBar builds the toolbar.
     */
    private void initBaseBar() {
        //加载文件
        if ("tab".equals(root)) {
            BarManager.getInstance().setaClass(TabToolBar.class);
        } else if ("slidemenu".equals(root)) {
            BarManager.getInstance().setaClass(SlideMenuCenterToolBar.class);
        } else {
            BarManager.getInstance().setaClass(TabToolBar.class);
        }
        initTopBar();
    }

    /**
     * Clears the bar first, so calling this again discards any views added through addBar* and
     * installs a fresh toolbar.
     */
    public void initTopBar() {
        if (linear_bar != null) {
            linear_bar.removeAllViews();
            baseToolBar = BarManager.getInstance().getTopBar(getActivity());
            if (baseToolBar != null) {
                linear_bar.addView(baseToolBar);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //子fragment加载
        View.inflate(getActivity(), getLayoutId(), contentLayout);
        application = (MyApplication) getActivity().getApplication();
        playService = application.playService;
        initSlideTopBtn(view);//头部左右按钮
        if (isNeedTopLine) {
            View topLine = view.findViewById(Res.getWidgetID("topline"));
            if (topLine != null) {
                // Shown only on KitKat and later.
                topLine.setVisibility(android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.KITKAT ? View.GONE : View.VISIBLE);
            }
        }
    }


    /**
     * 初始化头部的菜单按钮和用户头像按钮
     */
    private void initSlideTopBtn(View view) {
        View image_menu = getView(view, Res.getWidgetID("image_menu"));
        image_user = getView(view, Res.getWidgetID("image_user"));
        tv_circle = getView(view, Res.getWidgetID("tv_circle"));
        if (image_menu != null) {
            if (image_user != null) {
                LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, new IntentFilter(USER_LOGIN_ACTION));
                initUserPic();
                if ("tab".equals(AppSettingConfig.root)) {
                    image_menu.setVisibility(View.GONE);
                    image_user.setVisibility(View.GONE);
                } else {
                    if (!is_need_height) {//不是主页不展示侧滑
                        image_menu.setVisibility(View.GONE);
                        image_user.setVisibility(View.GONE);
                    } else {
                        image_menu.setVisibility(View.VISIBLE);
                        image_user.setVisibility(View.VISIBLE);
                        image_menu.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Position 0 is the menu button and 1 is the avatar; the listener
                                // set through setSlideMenuClickListener receives these values.
                                slideMenuClick(0);
                            }
                        });
                        image_user.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                slideMenuClick(1);
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * 展示右上方头像
     */
    private void initUserPic() {
        // Shows the stored "user_photo" value through ImageLoader when JsonUtils.checkStringIsNull
        // accepts it, and the person_default image otherwise. The login receiver reruns this so
        // the avatar updates after login.
        if (image_user != null) {
            String photo = Utils.obtainData(getActivity(), "user_photo", null);
            if (JsonUtils.checkStringIsNull(photo)) {
                ImageLoader.getInstance().displayImage(photo, image_user, MyApplication.initDisplayImageOptions(getActivity()));
            } else {
                image_user.setImageResource(Res.getMipMapID("person_default"));
            }
        }
    }

    /**
     * Sets only an enter animation with no exit animation. It takes effect only when called right
     * after startActivity or finish.
     */
    public void redirectTransition() {
        getActivity().overridePendingTransition(Res.getAnimID("right_slide_in"), 0);
    }

    public void redirectLeftTransition() {
        getActivity().overridePendingTransition(Res.getAnimID("slide_in_from_left"), 0);
    }

    /**
     * Returns this so the listener can be attached while the fragment is being created.
     */
    public Fragment setSlideMenuClickListener(OnSlideMenuClickListener slideMenuClickListener) {
        this.slideMenuClickListener = slideMenuClickListener;
        return this;
    }

    /**
     * Does nothing when no listener is set.
     */
    public void slideMenuClick(int position) {
        if (slideMenuClickListener != null) {
            slideMenuClickListener.onSlideMenuClick(position);
        }
    }

    @Override
    public void onDestroy() {
        // Any exception thrown while unregistering is swallowed, so teardown always completes.
        super.onDestroy();
        try {
            //取消网络broadcast注册
            if (isRegisterNetChangeReceiver) {
                getActivity().unregisterReceiver(netChangeReceiver);
            }
            if (image_user != null) {
                LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Empty hook; subclasses override to handle their own clicks.
     */
    @Override
    public void onClick(View v) {
    }

    /**************************************
     * 分享
     *******************************************/
    public void onShare(View view) {

    }

    /**************************************
     * 返回事件处理
     ****************************************/
    public void onBackPress() {
    }

    /**
     * Needs isShowBackView and an installed toolbar. Web pages handle back through onBackPress;
     * other pages go to checkPageCanFinish.
     */
    public void showBack() {
        if (isShowBackView) {
            if (baseToolBar != null) {
                baseToolBar.showBack(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (is_web_fragment) {//web返回处理
                            onBackPress();
                        } else {
                            checkPageCanFinish();
                        }
                    }
                });
            }
        }
    }

    /**
     * Slot 0 is the left side of the toolbar.
     */
    public void addBarLeft(View view) {
        if (baseToolBar != null) {
            baseToolBar.addBarView(0, view);
        }
        initBackBtn();//隐藏返回按钮并不影响添加自定义按钮
    }

    /**
     * Slot 1 is the centre. Afterwards the search box, scan icon, title and tabs are looked up in
     * the toolbar; each field stays null when the added view lacks that id.
     */
    public void addBarCenter(View view) {
        if (baseToolBar != null) {
            baseToolBar.addBarView(1, view);
        }
        initBigSearch();
        scan();
        initTitle();
        initTab();
    }

    /**
     * Slot 2 is the right side. showWeather is called only when AppSettingConfig.root is "tab";
     * the other lookups run every time.
     */
    public void addBarRight(View view) {
        if (baseToolBar != null) {
            baseToolBar.addBarView(2, view);
        }
        if (!TextUtils.isEmpty(AppSettingConfig.root)) {
            if (AppSettingConfig.root.equals("tab")) {
                showWeather();
            }
        }
        initMenuChoose();
        scan();
        initSmallSearch();
        initShare();
        initEdit();
        radioPlay();
        initPublisher();
    }

    public void showWeather() {
    }

    /**
     * Fields stay null when the toolbar holds no publisher views.
     */
    private void initPublisher() {
        if (baseToolBar != null) {
            rl_report = getView(baseToolBar, Res.getWidgetID("rl_report"));
            reporter_image_header = getView(baseToolBar, Res.getWidgetID("reporter_image_header"));
            report_header_name = getView(baseToolBar, Res.getWidgetID("report_header_name"));
            report_header_time = getView(baseToolBar, Res.getWidgetID("report_header_time"));
        }
    }

    /**
     * Slots are 0 left, 1 centre, 2 right, as in addBar*, but the slot content is replaced rather
     * than added to.
     */
    public void repleaceBarLeft(View view) {
        if (baseToolBar != null) {
            baseToolBar.repleaceTopView(0, view);
        }
    }

    public void repleaceBarCenter(View view) {
        if (baseToolBar != null) {
            baseToolBar.repleaceTopView(1, view);
        }
    }

    public void repleaceBarRight(View view) {
        if (baseToolBar != null) {
            baseToolBar.repleaceTopView(2, view);
        }
    }

    public void standToolBarCenter() {
        if (baseToolBar != null) {
            baseToolBar.setStandCenter(true);
        }
    }

    /**
     * The hint shows the first comma-separated entry of the stored "hotsearch" value; for example,
     * "news,weather" shows "news". Both the box and iv_search open SearchActivity with the
     * right-slide animation.
     */
    private void initBigSearch() {
        head_rl_search = getView(baseToolBar, Res.getWidgetID("head_rl_search"));
        top_search_icon = getView(baseToolBar, Res.getWidgetID("top_search_icon"));
        if (head_rl_search != null) {
            top_search_tv = getView(linear_bar, Res.getWidgetID("top_search_tv"));
            String hot_search = Utils.obtainData(getActivity(), "hotsearch", null);
            if (JsonUtils.checkStringIsNull(hot_search)) {
                String[] strings = hot_search.split(",");
                if (strings != null) {
                    if (strings.length > 0) {
                        top_search_tv.setText(strings[0]);
                    }
                }
            }
            head_rl_search.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getActivity(), SearchActivity.class));
                    redirectTransition();
                }
            });
        }
    }

    /**
     * Keeps the status bar strip and hides only the toolbar.
     */
    public void hiddenToolBar() {
        hiddenToolBar(true);
    }

    /**
     * The bar shrinks to the status bar height or to 0. For example, with a 72px status bar it
     * becomes 72px when isReservaTopBar is true and 0 when false.
     */
    public void hiddenToolBar(boolean isReservaTopBar) {
        if (baseToolBar != null) {
            baseToolBar.setVisibility(View.GONE);
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) linear_bar.getLayoutParams();
        layoutParams.height = isReservaTopBar ? Utils.getTopNavHeight(getActivity()) : 0;
        linear_bar.setLayoutParams(layoutParams);
    }

    /**************************************
     *滑动菜单监听
     ****************************************/
    public interface OnSlideMenuClickListener {
        /**
         * Receives 0 for the menu button and 1 for the avatar.
         */
        void onSlideMenuClick(int position);
    }

    /**************************************
     * 网络状态有变化的时候
     ****************************************/
    public void netChangeResult() {
    }

    /**************************************
     * 初始化扫一扫
     ****************************************/
    public void scan() {
        // Searches the whole fragment view, not just the toolbar. addBarCenter and addBarRight
        // both call this, and each call sets the same listener again.
        sacn_img = getView(view, Res.getWidgetID("sacn_img"));
        if (sacn_img != null) {
            sacn_img.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    openQrScan();
                }
            });
        }
    }

    public void openQrScan() {
        // 4011 is the permission request code that onRequestPermissionsResult matches to retry.
        // The scanner is started from the activity with code 4010, so its result reaches the
        // activity rather than this fragment directly.
        if (MyApplication.checkPermession(getActivity(), Configs.PERMESSION_CAMERA, 4011)) {
            getActivity().startActivityForResult(new Intent(getActivity(), QRScanActivity.class), 4010);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Retries the scan only when the first requested permission was granted; super is still
        // called for every code.
        if (4011 == requestCode) {//相机
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openQrScan();
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void initEdit() {
        // Like the other toolbar lookups, this leaves the field null when the toolbar lacks the
        // id.
        tv_edit = (TextView) getView(baseToolBar, Res.getWidgetID("tv_edit"));
    }

    private void initMenuChoose() {
        image_icon_add = (ImageView) getView(baseToolBar, Res.getWidgetID("image_icon_add"));
    }

    public void initBackBtn() {
        iv_back = (ImageView) getView(baseToolBar, Res.getWidgetID("iv_back"));
    }

    private void initTitle() {
        tv_title = (TextView) getView(baseToolBar, Res.getWidgetID("tv_title"));
    }

    private void initTab() {
        tabs = (XTabLayout) getView(baseToolBar, Res.getWidgetID("tabs"));
    }

    private void initSmallSearch() {
        View iv_search = getView(baseToolBar, Res.getWidgetID("iv_search"));
        if (iv_search != null) {
            iv_search.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getActivity(), SearchActivity.class));
                    redirectTransition();
                }
            });
        }
    }

    private void initShare() {
        image_share = (ImageView) getView(baseToolBar, Res.getWidgetID("image_share"));
    }

    private void radioPlay() {
        radio_play = (ImageView) getView(baseToolBar, Res.getWidgetID("radio_play"));
    }

    //初始化progressDialog
    ProgressDialog dialog;

    public void showLoading(Context context, int messageRes, boolean isShow) {
        showLoading(context, getString(messageRes), isShow);
    }

    /**
     * The context and message are used only when showing, which is why dismissLoading can pass
     * null for both.
     */
    public void showLoading(Context context, String message, boolean isShow) {
        if (isShow) {
            if (dialog != null) {
                dialog.dismiss();
            }
            dialog = initDialog(context, message);
        } else {
            if (dialog != null) {
                dialog.dismiss();
            }
            dialog = null;
        }
    }

    /**
     * Creates a dialog when none is open; otherwise only changes the text.
     */
    public void updateLoadingMessage(Context context, String message) {
        if (dialog == null) {
            dialog = initDialog(context, message);
        } else {
            dialog.setMessage(message);
        }
    }

    /**
     * Can be cancelled with the back key but not by touching outside it.
     */
    protected ProgressDialog initDialog(Context context, String message) {
        ProgressDialog initDialog = ProgressDialog.show(context, null, message);
        initDialog.setCancelable(true);
        initDialog.setCanceledOnTouchOutside(false);
        return initDialog;
    }

    public void showLoading(Context context, int messageRes) {
        showLoading(context, getString(messageRes), true);
    }

    public void showLoading(Context context, String message) {
        showLoading(context, message, true);
    }

    public void dismissLoading() {
        // Takes the hide branch, which dismisses the dialog and clears the field.
        showLoading(null, null, false);
    }


    /**
     * 向当前展示的fragment中传值
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards only to the tracked child, with the request code unchanged. The default
        // handling runs only when no child is set.
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    public Intent getResultIntent() {
        // Default is no result; subclasses override to supply one.
        return null;
    }


    public void parseQRCode(Intent data) {
        // The scanner returns an HmsScan under "SCAN_RESULT", and its originalValue is the decoded
        // text.
        HmsScan hmsScan = data.getParcelableExtra("SCAN_RESULT");
        String scanResult = null;
        if (hmsScan != null) {
            scanResult = hmsScan.originalValue;
        }
        if (JsonUtils.checkStringIsNull(scanResult)) {
            if (scanResult.startsWith("http://jsbc-unimp")) {
                Configs.downloadUniMp(getActivity(), scanResult, false);
            } else {
                if (scanResult.startsWith("http://") ||
                        scanResult.startsWith("https://")) {//打开webview
                    startActivity(new Intent(getActivity(), WebJSActivity.class).putExtra("url", scanResult));
                } else {//直接展示
                    new ScanResultDialog(getActivity(), scanResult).show();
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // isBroadcast becomes false only when InstanceOfUtils matches the activity against the
        // named class, and true for any other activity. Failures are swallowed.
        try {
            if (playService != null) {
                if (InstanceOfUtils.isInstanceOf(getActivity(), "com.android.jsbcmasterapp.audio.RadioPlayerFragment")) {
                    playService.isBroadcast = false;
                } else {
                    playService.isBroadcast = true;
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Null-safe; uses cancel, so any cancel listener on the dialog also runs.
     */
    protected void closeDialog(Dialog dialog) {
        if (dialog != null) {
            dialog.cancel();
        }
    }

    public void checkPageCanFinish() {
        // A nested fragment closes the page only with isForceShowHeader; otherwise the click does
        // nothing. BaseCompatActivity pages close through closePage, and others simply finish.
        if (getParentFragment() == null || isForceShowHeader) {//可在fragment里面使用，也可作为单独页面使用
            if (getActivity() instanceof BaseCompatActivity) {
                ((BaseCompatActivity) getActivity()).closePage();
            } else {
                getActivity().finish();
            }
        }
    }

    public void closeActivity() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            // finish comes first, then fadein as the enter animation and right_slide_out as the
            // exit animation.
            getActivity().finish();
            getActivity().overridePendingTransition(Res.getAnimID("fadein"), Res.getAnimID("right_slide_out"));
        }
    }

    /**
     * Listens for USER_LOGIN_ACTION on the local broadcast manager.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            initUserPic();//登录完成后切换头像
        }
    };

    /**
     * Empty hook; nothing in this class calls it.
     */
    public void Destory() {
    }

    public void registerNetChangeReceiver() {
        // The flag is set first so that onDestroy will unregister the receiver. The receiver is
        // registered on the activity (not the local manager) for "com.mainproject.netchange".
        isRegisterNetChangeReceiver = true;
        getActivity().registerReceiver(netChangeReceiver, new IntentFilter("com.mainproject.netchange"));
    }

    //切换进来新fragment时刷新
    public void fragmentReShow() {

    }

    public void hideNavBar(int stutas) {

    }

    /**
     * Default back handling returns true; subclasses override to return another value.
     */
    public boolean back() {
        return true;
    }

    /**
     * Default is false; subclasses override to take over the back event.
     */
    public boolean dispatchBackEvent() {
        return false;
    }

    /**
     * With backType 1 the given fragment receives the result, and any other value skips it. The
     * method then recurses into visible children only, so just the shown branch of nested
     * fragments is reached. The 0xFFFF mask keeps the low 16 bits; for example, 0x10FAA becomes
     * 0x0FAA (4010).
     */
    public void handleResult(int backType, Fragment fragment, int requestCode, int resultCode, Intent data) {
        //向当前fragment传递信息
        if (1 == backType) {
            fragment.onActivityResult(requestCode & 0xFFFF, resultCode, data);
        }
        List<Fragment> fragments = fragment.getChildFragmentManager().getFragments();
        if (fragments != null) {
            for (Fragment child : fragments) {
                if (child != null) {
                    if (child.isVisible()) {
                        handleResult(1, child, requestCode, resultCode, data);
                    }
                }
            }
        }
    }

    //网络状态监听内容
    BroadcastReceiver netChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            netChangeResult();
        }
    };

    public interface OnListScrollListener {
        void onScrolled(RecyclerView recyclerView, int dx, int dy, int totalScrolled);

        void onScrollStateChanged(RecyclerView recyclerView, int newState, int totalScrolled, int lastOffset);
    }
}
