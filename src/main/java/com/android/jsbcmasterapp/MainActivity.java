/*
 * Hosts the home screen: it loads a root fragment chosen by configuration into home_content and
 * holds back most startup work until the user accepts a consent dialog. On a launch without
 * recorded consent, initData shows that dialog and stops. Accepting it either reveals a
 * full-screen guide (package com.android.microradio) or runs showSecret; tapping the guide also
 * runs showSecret. showSecret initialises third-party SDKs, shows startup ads and the update
 * dialog through showOtherDialog, then may ask about location. Flags saved through Utils
 * (showSecret, vojs_guide and the ad ids) carry these choices across launches, and the receivers
 * registered in initListener are released in onDestroy.
 */
package com.android.jsbcmasterapp;

import android.Manifest;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.jiguang.verifysdk.api.RequestCallback;

import com.android.jsbcmasterapp.activity.common.ItemActivity;
import com.android.jsbcmasterapp.activity.radio.model.RadioViewUtils;
import com.android.jsbcmasterapp.application.BaseApplication;
import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.base.BaseCompatActivity;
import com.android.jsbcmasterapp.base.BaseFragment;
import com.android.jsbcmasterapp.biz.SystemBiz;
import com.android.jsbcmasterapp.listener.ImageLoadingListenerAdapter;
import com.android.jsbcmasterapp.listener.OnCheckLoginListener;
import com.android.jsbcmasterapp.model.ChannelItem;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.model.home.AppVersionBean;
import com.android.jsbcmasterapp.model.home.HomBiz;
import com.android.jsbcmasterapp.service.LocalService;
import com.android.jsbcmasterapp.service.NetChangeReceiver;
import com.android.jsbcmasterapp.utils.AppReportUtils;
import com.android.jsbcmasterapp.utils.AppSettingConfig;
import com.android.jsbcmasterapp.utils.Configs;
import com.android.jsbcmasterapp.utils.JsonUtils;
import com.android.jsbcmasterapp.utils.ModuleConfig;
import com.android.jsbcmasterapp.utils.PlayerUtils;
import com.android.jsbcmasterapp.utils.RedirectUtil;
import com.android.jsbcmasterapp.utils.ShareConfig;
import com.android.jsbcmasterapp.utils.ToastUtils;
import com.android.jsbcmasterapp.utils.Utils;
import com.android.jsbcmasterapp.utils.ViewTool;
import com.android.jsbcmasterapp.view.DownloadDialog;
import com.android.jsbcmasterapp.view.GuideView;
import com.android.jsbcmasterapp.view.SecretDialog;
import com.android.jsbcmasterapp.view.indexdialog.IndexAdDialog;
import com.bumptech.glide.Glide;
import com.imuxuan.floatingview.FloatingView;

import java.util.ArrayList;

public class MainActivity extends BaseCompatActivity {


    /**
     * System receiver for connectivity and Wi-Fi changes; created and registered in initListener,
     * unregistered in onDestroy.
     */
    private NetChangeReceiver netChangeReceiver;

    /**
     * Kept as a field so onRequestPermissionsResult can resume its download when request code
     * 10121 is granted.
     */
    DownloadDialog downloadDialog;

    private ImageView bottom_ad_img,bottom_ad_close;

    /**
     * Set true when the bottom corner ad is shown and false when the user closes it.
     */
    private boolean isShowBottomAd;

    // 引导图
    private GuideView vojs_guide;

    /**
     * Registered with SystemBiz in initViews; it ignores the requestCode and obj it receives and
     * returns Configs.isLoginProxy's answer for request code 10000.
     */
    private OnCheckLoginListener checkLoginListener = new OnCheckLoginListener() {
        @Override
        public boolean onCheckLogin(Context context, int requestCode, Object obj) {
            return Configs.isLoginProxy(context, 10000, null);
        }
    };

    public String root;
    /**
     * Time in ms of the last unhandled back press; starting at zero means the first press always
     * shows the exit hint.
     */
    private long exitTime = 0;
    /**
     * Push payload from the launching intent's pushdata extra, passed to RedirectUtil in initData.
     */
    private String pushdata;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both fields are assigned before super.onCreate so they are already in place during the
        // base class's creation work; isActive is cleared again on every exit path.
        Utils.isActive = true;
        fitsSystemWindows = false;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getContentViews() {
        return Res.getLayoutID("activity_main");
    }

    @Override
    protected void initViews() {
        isHomeGray = 1;
        bottom_ad_img = (ImageView)findViewById(Res.getWidgetID("bottom_ad_img"));
        bottom_ad_close = (ImageView)findViewById(Res.getWidgetID("bottom_ad_close"));
        vojs_guide = (GuideView) findViewById(Res.getWidgetID("vojs_guide"));
        // Places the close button 156 dp up from the bottom of its parent; the cast requires that
        // parent to be a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bottom_ad_close.getLayoutParams();
        layoutParams.bottomMargin = Utils.dip2px(this, 156);
        bottom_ad_close.setLayoutParams(layoutParams);
        //广播注册
        registerNetChangeReceiver();
        changeFragment();
        SystemBiz.getInstance().setCheckLoginListener(checkLoginListener);

        // 返回到当前界面的时候 以前是微波的情况下
        if (!Utils.obtainBooleanData(MainActivity.this, "vojs_guide", false)
                && Utils.obtainBooleanData(MainActivity.this, "showSecret", false)
                && !TextUtils.isEmpty(getPackageName(MainActivity.this)) &&
                getPackageName(MainActivity.this).equals("com.android.microradio")) {

            // Shows the guide again when consent was given earlier but the guide was never
            // dismissed, only for the com.android.microradio package.
            vojs_guide.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Looks up the module registered under AppSettingConfig.root, creates its vcClassName class
     * through the no-argument constructor and adds it to home_content. Any failure, such as no
     * module for root (NullPointerException), an unknown class or a failed cast, is printed and
     * leaves the home area empty.
     */
    public void changeFragment() {
        try {
            Class c = Class.forName(ModuleConfig.modulesMap.get(AppSettingConfig.root).vcClassName);
            if (c != null) {
                BaseFragment fragment = (BaseFragment) c.newInstance();
                fragment.is_tab_or_slidemenu = true;
                // Stored in the inherited fragment field so back presses, permission results and
                // activity results can be forwarded to it.
                this.fragment = fragment;
                getSupportFragmentManager().beginTransaction().add(Res.getWidgetID("home_content"), fragment).commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Releases the shared player on a network change, then re-checks whether configuration must be
     * fetched again.
     */
    @Override
    public void netChangeResult() {
        PlayerUtils.getInstance().release();
        checkIfConfigNeedRequest();
    }

    /**
     * 判断是否需要重请求配置
     */
    private void checkIfConfigNeedRequest() {
        // Reloads personal-center data when no user info is held in memory or no app-version
        // response has been cached.
        String cacheappversiondata = Utils.obtainData(this, "cacheappversiondata", "");
        if (MyApplication.userInfoBean == null || TextUtils.isEmpty(cacheappversiondata)) {
            AppReportUtils.initVojsPersoncenter(this);
        }
    }

    /**
     * Sets the width to three quarters of BaseApplication.width using integer division, e.g. 1080
     * gives 810.
     */
    public void getWidth(View view) {
        ViewGroup.LayoutParams para = view.getLayoutParams();
        para.width = BaseApplication.width * 3 / 4;
        view.setLayoutParams(para);
    }

    @Override
    protected void initListener() {
        netChangeReceiver = new NetChangeReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        // Registered with the activity context, which is why onDestroy must unregister it.
        registerReceiver(netChangeReceiver, filter);

        // Local broadcast asking to show the floating play view while playback is active.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver,
                new IntentFilter("com.android.jsbcmasterapp.myplay"));

        // Local broadcast that turns the bottom corner ad on or off; handled by indexAdReceiver.
        LocalBroadcastManager.getInstance(this).registerReceiver(indexAdReceiver,
                new IntentFilter("com.android.jsbcmasterapp.index_bottom_ad_action")
        );


        // vojs_guide must already be bound by initViews. Dismissing the guide saves vojs_guide so
        // it is not shown again, then continues the startup sequence through showSecret.
        vojs_guide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.saveBooleanData(MainActivity.this, "vojs_guide", true);
                vojs_guide.setVisibility(View.GONE);
                // 展示合规弹窗
                showSecret();


            }
        });

    }


    @Override
    protected void initData() {
        pushdata = getIntent().getStringExtra("pushdata");
        // Routing runs before the consent check, so it also happens on a launch that is about to
        // show the consent dialog.
        RedirectUtil.pushData(this, pushdata);

        // 第一次进入APP的时候显示 合规声明的内容  全局维护一个标识显示过了合规声明
        if (!Utils.obtainBooleanData(MainActivity.this, "showSecret", false)) {
            // Without recorded consent nothing else starts here; the dialog's callbacks continue
            // the sequence.
            showSecretDialog();
            // With consent, the code below proceeds at once unless the package is
            // com.android.microradio and the guide has not been dismissed; in that case the guide
            // made visible in initViews continues on tap. This path calls showOtherDialog but not
            // judgeCityNode.
            return;
        }

        // 第一次进入的时候合规声明界面  选择同意 显示导流图  选择导流图之后才展示内容消息
        // 返回到当前界面的时候 以前是微波的情况下
        if((!TextUtils.isEmpty(getPackageName(MainActivity.this))&&!getPackageName(MainActivity.this).equals("com.android.microradio"))
                ||Utils.obtainBooleanData(MainActivity.this, "vojs_guide", false)) {
            // 页面每次点击完成  需要去初始化MyApplication的内容

            MyApplication.instance.initThirdPartySDK();

            // 判断完成之后展示其他的内容
            showOtherDialog();
        }
    }

    /**
     * Accepting saves showSecret before branching; exiting clears Utils.isActive and exits the
     * app.
     */
    private void showSecretDialog() {
        SecretDialog secretDialog = new SecretDialog(this, Res.getString("secret_text"));
        secretDialog.onSureClickListener = new SecretDialog.OnSureClickListener() {
            @Override
            public void onSure() {

                // Saved before branching, so a later launch skips this dialog even if the guide is
                // left unfinished; initViews then shows the guide again.
                Utils.saveBooleanData(getApplicationContext(), "showSecret", true);

                // 判断是否为微波的app 来显示引导页 然后再展示其他的内容

                if(!TextUtils.isEmpty(getPackageName(MainActivity.this))
                       && getPackageName(MainActivity.this).equals("com.android.microradio")){

                    // For this package the guide takes over, and its click handler calls
                    // showSecret.
                    vojs_guide.setVisibility(View.VISIBLE) ;
                    return;
                }

                showSecret();
            }

            @Override
            public void onExit() {
                Utils.isActive = false;
                application.exit(MainActivity.this);
            }
        };
        secretDialog.show();
    }

    /**
     * Reached only right after consent or guide dismissal, so later launches go through initData's
     * direct showOtherDialog call and are not asked about location from here.
     */
    public void showSecret() {

        // 页面每次点击完成  需要去初始化MyApplication的内容
        MyApplication.instance.initThirdPartySDK();

        showOtherDialog();


        // 判断是否需要城市节点

        judgeCityNode();

    }

    /**
     * Overloads the no-argument getPackageName inherited from Context, which showOtherDialog still
     * uses. Returns the name PackageManager reports for this context's own package, or null if the
     * lookup throws; callers check for empty before comparing.
     */
    public String getPackageName(Context context) {
        String pkName = null;
        try {
            pkName = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0).packageName;
            return pkName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Runs only when the stored is_have_city_node flag is true, showing a non-cancelable prompt
     * that explains location is used for local news. Allow goes on to getLocationPermission;
     * Cancel only dismisses.
     */
    public void judgeCityNode() {
        if (Utils.obtainBooleanData(this, "is_have_city_node", false)) {

            AlertDialog.Builder ab = new AlertDialog.Builder(MainActivity.this);
            ab.setCancelable(false);
            ab.setTitle("提示")
                    .setMessage("为了更好的为您推荐本地新闻资讯，我们需要获取您当前的地理位置")
                    .setPositiveButton("允许", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            getLocationPermission();
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .show();
        }
    }

    /**
     * Does nothing once MyApplication.locatorData holds a location. Otherwise LocalService starts
     * at once if checkPermession returns true; request code 65810 is also handled in
     * onRequestPermissionsResult, which starts the service once either location permission is
     * granted.
     */
    private void getLocationPermission() {
        if (TextUtils.isEmpty(MyApplication.locatorData))
            if (MyApplication.checkPermession(this,
                    Configs.PERMESSION_LOCATION,
                    65810)) {
                startService(new Intent(this, LocalService.class));
            }
    }

    /**
     * Request codes 10011 and 10012 have no case of their own in onRequestPermissionsResult, so
     * their results reach the hosted fragment.
     */
    boolean checkPermessionWrite() {
        return MyApplication.checkPermession(this, Configs.PERMESSION_WRITE, 10011);
    }

    boolean checkPermessionReadPhoneState() {
        return MyApplication.checkPermession(this, Configs.PERMESSION_READ_PHONE_STATE, 10012);
    }


    /**
     * Settings and share config are initialised before third-party SDKs; the ad popup, the bottom
     * ad and the update dialog are then set up in that order.
     */
    private void showOtherDialog() {
        // 页面每次点击完成  需要去初始化MyApplication的内容

        MyApplication.initSetting();
        // 手动去初始化一下 shareConfig  类  校验的内容
        ShareConfig.initShareConfig(getApplicationContext());

        // 初始化第三方SDK

        AppReportUtils.initThirdSDK(this);

        // 启动弹窗
        showIndexAdPopDialog();
        // 底部小图
        showIndexBottomAd();

        // 检查是否更新
        checkVersionUpdate();

        // The verification init result is only printed to standard output.
        JVerificationInterface.init(this, new RequestCallback<String>() {
            @Override
            public void onResult(int code, String content) {
                System.out.println("***JVerificationInterface***" + code + "," + content);
            }
        });

        // 统计  立即广播
        sendBroadcast(new Intent(getPackageName() + ".startup"), getPackageName() + ".receiver");
    }

    /**
     * 首页图片弹窗
     */
    private void showIndexAdPopDialog() {
        // 首页弹窗广告
        if (null != HomBiz.popads && !HomBiz.popads.isEmpty()) {
            // Only the first popup ad is considered.
            NewsListBean indexAd = HomBiz.popads.get(0);
            // If the thumbnail list is null or empty, or checkStringIsNull rejects its first
            // entry, the list is replaced with a one-element list, so later get(0) calls find an
            // element.
            if (indexAd.thumbnailsJson == null || indexAd.thumbnailsJson.isEmpty() || !JsonUtils.checkStringIsNull(indexAd.thumbnailsJson.get(0))) {
                indexAd.thumbnailsJson = new ArrayList<>();
                indexAd.thumbnailsJson.add("aaa");
            }
            // Shows the popup when adPeriod is 1, or when checkStringIsNull accepts the ad's
            // global id and that id differs from the one saved under index_popup_ad_id. An ad
            // whose id matches the saved one is skipped unless adPeriod is 1.
            if (AppSettingConfig.adPeriod == 1 || (JsonUtils.checkStringIsNull(indexAd.getGlobalId()) && !indexAd.getGlobalId().equals(Utils.obtainData(this, "index_popup_ad_id", "")))) {
                new IndexAdDialog(this, indexAd).show();
            }
        }
    }

    /**
     * 展示首页底部图片
     */
    private void showIndexBottomAd() {
        if (null!=HomBiz.cornerAds&&!HomBiz.cornerAds.isEmpty()) {
            // Only the first corner ad is considered.
            final NewsListBean indexAd= HomBiz.cornerAds.get(0);

            // Same rule as the popup, keyed on period and index_bottom_ad_id, which the close
            // button saves. After ad X is closed, X stays hidden on later calls unless period is
            // 1, while a different ad Y is shown.
            if (AppSettingConfig.period==1||(JsonUtils.checkStringIsNull(indexAd.getGlobalId())&&!indexAd.getGlobalId().equals(Utils.obtainData(MainActivity.this,"index_bottom_ad_id","")))){

                // Only a null or empty list is replaced here; unlike the popup check, the first
                // entry is not tested.
                if (indexAd.thumbnailsJson==null||indexAd.thumbnailsJson.isEmpty()){
                    indexAd.thumbnailsJson=new ArrayList<>();
                    indexAd.thumbnailsJson.add("aaa");
                }

                isShowBottomAd=true;
                bottom_ad_img.setVisibility(View.VISIBLE);
                bottom_ad_close.setVisibility(View.VISIBLE);
                // imageLoader fetches the image first; only on completion is the view sized and
                // the same URL loaded into it with Glide.
                imageLoader.loadImage(indexAd.thumbnailsJson.get(0), MyApplication.initDisplayImageOptions(MainActivity.this), new ImageLoadingListenerAdapter() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        ViewGroup.LayoutParams params = bottom_ad_img.getLayoutParams();
                        // Square size scaled from a 750-wide design: on a screen 1080 pixels wide,
                        // 1080*156/750 = 224 after integer division.
                        params.height = params.width = MyApplication.width * 156 / 750;
                        bottom_ad_img.setLayoutParams(params);
                        Glide.with(MainActivity.this).load(indexAd.thumbnailsJson.get(0)).into(bottom_ad_img);
                    }
                });
                bottom_ad_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap routes through the ad bean's own Route method.
                        indexAd.Route(MainActivity.this,indexAd);
                    }
                });
                bottom_ad_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        isShowBottomAd=false;
                        // Saving the id hides this ad on later showIndexBottomAd calls and makes
                        // indexAdReceiver ignore show and hide broadcasts, since that receiver
                        // only acts while no id is stored.
                        Utils.saveData(getApplicationContext(),"index_bottom_ad_id",indexAd.getGlobalId());
                        bottom_ad_img.setVisibility(View.GONE);
                        bottom_ad_close.setVisibility(View.GONE);
                    }
                });
                // Returning keeps both views visible; every other path falls through and hides
                // them.
                return;
            }
        }
        bottom_ad_img.setVisibility(View.GONE);
        bottom_ad_close.setVisibility(View.GONE);
    }

    //检查更新
    private void checkVersionUpdate() {
        // Offers an update only when a version bean exists and its versionCode is above the
        // installed one, e.g. installed 12 against 13; equal codes do nothing. isForceUpdate of 1
        // makes the dialog forced, and a forced-exit callback closes the app.
        AppVersionBean version = MyApplication.appVersionBean;
        if (version != null && (Utils.obtainCurrentVersionCode(getApplicationContext()) < version.versionCode)) {
            downloadDialog = new DownloadDialog(this, version.version, version.info, version.download, 1 == version.isForceUpdate);
            downloadDialog.appUpdateListener = new DownloadDialog.OnAppUpdateListener() {
                @Override
                public void onAppUpdate(boolean isForceExit) {
                    if (isForceExit)
                        ((MyApplication) getApplication()).exit(MainActivity.this);
                }
            };
            downloadDialog.show();
        }
    }

    @Override
    public void onBackPressed() {
        // In landscape the back key only returns the player to the small screen.
        if (!ViewTool.isPortraitScreen(this)){
            PlayerUtils.getInstance().changeSmallScreen(this);
            return;
        }
        // The hosted fragment gets the press next; only an unhandled press reaches the exit logic.
        boolean handled = (null != fragment) && ((BaseFragment) fragment).dispatchBackEvent();
        if (!handled) {
            // Double-press exit: a press at time t shows the hint and records t; a second press at
            // t+1500 ms exits, while one at t+2500 ms shows the hint again.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                ToastUtils.showShort(getApplicationContext(), getString(Res.getStringID("double_click_exit")));
                exitTime = System.currentTimeMillis();
            } else {
                // The player service is stopped by class name before the app exits.
                stopService(new Intent().setClassName(this, "com.android.jsbcplayer.service.PlayerService"));
                Utils.isActive = false;
                application.exit(MainActivity.this);
            }
        }
    }


    @Override
    protected void onDestroy() {
        Utils.isActive = false;
        application.exit(this);
        RadioViewUtils.getInstance().removePlayView(this);
        // Each receiver registered in initListener is released here, the local ones through
        // LocalBroadcastManager.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(indexAdReceiver);
        unregisterReceiver(netChangeReceiver);
        super.onDestroy();
    }


    /**
     * Shows the floating play view when the inherited playService is playing; any exception,
     * including one from a null playService, is swallowed.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent data) {
            try {
                if (playService.isPlaying) {
                    RadioViewUtils.getInstance().addPlayView(MainActivity.this);
                }
            } catch (Exception e) {
            }
        }
    };

    /**
     * Acts only while no bottom-ad id is saved and corner ads exist. isShow true runs
     * showIndexBottomAd again; false, which is also the value when the extra is missing, hides
     * both views.
     */
    BroadcastReceiver indexAdReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent data) {
            boolean isShow = data.getBooleanExtra("isShow", false);
            if (TextUtils.isEmpty(Utils.obtainData(MainActivity.this, "index_bottom_ad_id", "")) && (null != HomBiz.cornerAds && !HomBiz.cornerAds.isEmpty())) {
                if (isShow) {
                    bottom_ad_img.setVisibility(View.VISIBLE);
                    bottom_ad_close.setVisibility(View.VISIBLE);
                    showIndexBottomAd();
                } else {
                    bottom_ad_img.setVisibility(View.GONE);
                    bottom_ad_close.setVisibility(View.GONE);
                }
            }
        }
    };

    @Override
    protected void onResume() {
        // When playService is present, its progress is refreshed and the floating play view is
        // added or removed to match isPlaying.
        if (null != playService) {
            playService.refreshProgress(1);
            if (playService.isPlaying) {
                RadioViewUtils.getInstance().addPlayView(MainActivity.this);
            } else {
                RadioViewUtils.getInstance().removePlayView(MainActivity.this);
            }
        }
        PlayerUtils.getInstance().resumePlay(this);
        // Checked on every resume, so a pending shortcut opens its page the next time the activity
        // resumes.
        startDesktopShortcut();
        super.onResume();
    }

    @Override
    protected void onPause() {
        PlayerUtils.getInstance().pausePlay(this);
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // Starts LocalService if fine or coarse location is granted, checked directly rather
            // than read from grantResults; below Android M this case does nothing.
            case 65810:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                    if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                            || checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        startService(new Intent(this, LocalService.class));
                    }
                break;
            case 10121:
                // Resumes the pending download only when the first permission was granted and a
                // download dialog exists.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && downloadDialog != null) {
                    downloadDialog.download();
                }
                break;
            // Any other code, such as 10011 or 10012, goes to the hosted fragment.
            default:
                if (null != fragment)
                    fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are forwarded only to the hosted fragment.
        if (null != fragment)
            fragment.onActivityResult(requestCode, resultCode, data);
    }

    private void startDesktopShortcut() {
        if (MyApplication.isShortCut) {
            // The flag is cleared first, so a shortcut is handled only once even if building the
            // item fails.
            MyApplication.isShortCut = false;
            try {
                ChannelItem channelItem = new ChannelItem();
                channelItem.setArticleType(MyApplication.shortCutArticleType);
                channelItem.name = "";
                // publishId must parse as an int, e.g. 42 gives id 42 and article id 42; otherwise
                // the NumberFormatException is swallowed and no page opens.
                channelItem.id = Integer.parseInt(MyApplication.publishId);
                channelItem.extraId = MyApplication.publishId;
                channelItem.setArticleId(String.valueOf(channelItem.getId()));

                Intent intent = new Intent(this, ItemActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("channel", channelItem);
                bundle.putString("title", "");
                intent.putExtras(bundle);
                startActivity(intent);
            } catch (Exception e) {
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The floating view is attached on start and detached in onStop, so it follows the
        // activity while it is visible.
        FloatingView.get().attach(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        FloatingView.get().detach(this);
    }
}
