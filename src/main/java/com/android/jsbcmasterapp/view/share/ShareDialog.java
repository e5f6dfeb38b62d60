/*
 * Builds a bottom-anchored sheet of share targets and page actions and carries out whichever entry
 * the user picks. On first show, onCreate loads three parallel index/icon/text string arrays and
 * drops entries named by filterPlatform, filterPlatformList, HomBiz.sharePlatform and the public
 * flags. It then splits what is left into an upper row (codes below 5) and a lower row, each
 * backed by a SharePlatfromAdapter that calls back into sharePlatformSelect. A picked code either
 * goes to a listener, opens another dialog or screen, or runs the share path: permission check,
 * optional image download into imagePath, configuring a JSBCPlatForm, and logging the share.
 * Platform results return through platformActionListener to handler, which frees the bitmap,
 * re-shares on action 8 and forwards outcome codes to onShareListener.
 */
package com.android.jsbcmasterapp.view.share;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;

import androidx.recyclerview.widget.RecyclerView;

import com.android.jsbcmasterapp.R;
import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.activity.common.PosterActivity;
import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.base.BaseCompatActivity;
import com.android.jsbcmasterapp.model.home.HomBiz;
import com.android.jsbcmasterapp.utils.BehaviourUtil;
import com.android.jsbcmasterapp.utils.JsonUtils;
import com.android.jsbcmasterapp.utils.NetTools;
import com.android.jsbcmasterapp.utils.SavePicUtils;
import com.android.jsbcmasterapp.utils.ShareUtils;
import com.android.jsbcmasterapp.utils.ShortCutUtils;
import com.android.jsbcmasterapp.utils.ToastUtils;
import com.android.jsbcmasterapp.utils.Utils;
import com.android.jsbcmasterapp.utils.ViewTool;
import com.android.jsbcmasterapp.view.GeneralNoticeSingleDialog;
import com.android.jsbcmasterapp.view.ReportDialog;
import com.android.jsbcmasterapp.view.TextSizeSetDialog;
import com.jsbc.share.JSBCPlatformActionListener;
import com.jsbc.share.JSBCSharePlatform;
import com.jsbc.share.platforms.JSBCPlatForm;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import ren.solid.skinloader.base.SkinBaseDialog;

/**
 * Acts as its own SharePlatformSelectListener, so both adapters route taps to sharePlatformSelect;
 * onClick is empty, and the close views get separate listeners in initListener.
 */
public class ShareDialog extends SkinBaseDialog implements View.OnClickListener, SharePlatformSelectListener {
    // 当前对象上下文
    private Context mContext;
    // 微信好友
    public static final String SHARE_WECHAT = "Wechat";
    /**
     * These name strings are passed to JSBCSharePlatform.getPlatForm and are also compared with
     * getName() to choose the behaviour-log code and how platform callbacks are handled.
     */
    public static final String SHARE_WECHATMOMENTS = "WechatMoments";
    // QQ
    public static final String SHARE_QQ = "QQ";
    // 新浪微博
    public static final String SHARE_SINA = "SinaWeibo";
    // 本地图片
    private String imagePath;

    /**
     * initShareContent fills title, content and shareUrl with fallbacks; shareImgUrl is kept as
     * given and, when non-empty, is downloaded before a normal share.
     */
    public String title, content, shareUrl, shareImgUrl;
    /**
     * Read by shareImg for every platform except Sina Weibo with its app installed; the handler
     * recycles and clears it on a completion message, so it must be set again before another
     * image-only share.
     */
    public Bitmap bitmap;

    /**
     * Handed unchanged to both adapters when they are built.
     */
    public int IsFavourited;// 是否收藏

    /**
     * When false, entry code 5 is removed from the sheet in initViews.
     */
    public boolean isNeedReresh;//是否需要刷新

    /**
     * Preferred over shareUrl as the link in share(String) whenever JsonUtils.checkStringIsNull
     * accepts it.
     */
    public String webUrl;

    public String topic = "";

    public boolean flag;
    private boolean flag_collage;
    /**
     * Entry code 8 (shortcut) stays in the sheet only when this is true; addListData removes it
     * otherwise.
     */
    public boolean flag_screen = false;

    /**
     * moduleName and articleType are passed straight through to the shortcut helpers.
     */
    public String moduleName = null;
    public int articleType;
    /**
     * docFrom is sent to the poster screen; poster replaces shareImgUrl as the poster image when
     * non-empty.
     */
    public String docFrom,poster;
    private boolean flag_video;
    private boolean isOnlyShareImg;

    //flag_video是否是视频
    public ShareDialog(Context context, String title, String content, String shareImgUrl, String shareUrl, String docFrom, String poster, boolean flag_video) {
        // Every constructor uses the bottom dialog style and initShareContent; they differ only in
        // which flags and poster fields they set, and the rest keep their defaults.
        super(context, Res.getStyleID("MyDialogStyleBottom"));
        initShareContent(context, title, content, shareImgUrl, shareUrl);
        this.docFrom = docFrom;
        this.poster = poster;
        this.flag_video = flag_video;
    }

    public ShareDialog(Context context, String title, String content, String shareImgUrl, String shareUrl, boolean flag, String docFrom) {
        super(context, Res.getStyleID("MyDialogStyleBottom"));
        initShareContent(context, title, content, shareImgUrl, shareUrl);
        this.flag = flag;

        this.docFrom = docFrom;
    }

    public ShareDialog(Context context, String title, String content, String shareImgUrl, String shareUrl, boolean flag, boolean flag_collage, boolean flag_video) {
        super(context, Res.getStyleID("MyDialogStyleBottom"));
        initShareContent(context, title, content, shareImgUrl, shareUrl);
        this.flag = flag;
        this.flag_collage = flag_collage;
        this.flag_video=flag_video;
    }

    public ShareDialog(Context context, String title, String content, String shareImgUrl, String shareUrl, boolean flag, boolean flag_collage, boolean flag_video, String docFrom, String poster) {
        super(context, Res.getStyleID("MyDialogStyleBottom"));
        initShareContent(context, title, content, shareImgUrl, shareUrl);
        this.flag = flag;
        this.flag_collage = flag_collage;
        this.flag_video=flag_video;

        this.docFrom = docFrom;
        this.poster = poster;
    }

    public ShareDialog(Context context, boolean isOnlyShareImg, String title, String content, String shareImgUrl, String shareUrl) {
        super(context, Res.getStyleID("MyDialogStyleBottom"));
        initShareContent(context, title, content, shareImgUrl, shareUrl);
        this.isOnlyShareImg = isOnlyShareImg;
    }

    /**
     * Stores the context used by every later step. title and content fall back to the app_name
     * string, and the URL falls back to ShareUtils.DEFAULT_SHARE_URL, whenever checkStringIsNull
     * returns false for them.
     */
    private void initShareContent(Context mContext, String newTitle, String newContent, String shareImgUrl, String newShareUrl) {
        this.mContext = mContext;
        // 转发标题为空
        title = !JsonUtils.checkStringIsNull(newTitle) ? mContext.getString(R.string.app_name) : newTitle;
        // 转发内容为空
        content = !JsonUtils.checkStringIsNull(newContent) ? mContext.getString(R.string.app_name) : newContent;
        // 转发图标
        this.shareImgUrl = shareImgUrl;
        // url
        shareUrl = !JsonUtils.checkStringIsNull(newShareUrl) ? ShareUtils.DEFAULT_SHARE_URL : newShareUrl;
    }

    /**
     * Codes in filterPlatform and filterPlatformList are removed in initShrePlatform, so both must
     * be filled before onCreate runs on first show; codes not present in the arrays are ignored.
     */
    public int[] filterPlatform;
    public boolean showOtherlayout = true;
    public boolean showOtherlayoutHaibao = false;
    public boolean showOtherCopyLink = false;
    private RecyclerView sahreplatform_listview;

    /**
     * Master entry lists kept in parallel: position i in each list describes the same entry, and
     * every removal touches all three at once.
     */
    private List<String> iconRes = new ArrayList<String>();
    private List<String> textRes = new ArrayList<String>();
    private List<String> indexRes = new ArrayList<String>();

    /**
     * Rebuilt by addListData. Entries with a code below 5 go here for the upper row, and all
     * others go into the Down lists for the lower row; the adapters hold these same list objects.
     */
    private List<String> iconUpRes = new ArrayList<String>();
    private List<String> textUpRes = new ArrayList<String>();
    private List<String> indexUpRes = new ArrayList<String>();

    private List<String> iconDownRes = new ArrayList<String>();
    private List<String> textDownRes = new ArrayList<String>();
    private List<String> indexDownRes = new ArrayList<String>();

    SharePlatfromAdapter adapter;
    // 其他平台
    private RecyclerView featureplatform_listview;
    SharePlatfromAdapter featureAdapter;

    /**
     * actionId is the code of the selected entry, which is 5, 6 or 11 in sharePlatformSelect.
     */
    public interface OnItemSelectListener {
        void onItemSelect(int actionId);
    }

    public OnItemSelectListener onItemClickListener;
    public TextSizeSetDialog.OnTextSizeChangeListener onTextSizeChangeListener;

    /**
     * Returning true means the caller handled the tap; the dialog then closes without running its
     * own action.
     */
    public interface OnShareItemSelectListener {
        boolean onShareItemSelect(int position);
    }

    private OnShareItemSelectListener selectListener;

    public List<Integer> filterPlatformList = new ArrayList<>();

    /**
     * Returns this so the call can be chained after the constructor.
     */
    public ShareDialog setShareItemSelectListener(OnShareItemSelectListener selectListener) {
        this.selectListener = selectListener;
        return this;
    }

    /**
     * Runs once, on first show: sets the layout, stretches the window across the bottom edge and
     * loads the share config. It then builds the rows and attaches the close listeners.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // 设置内容
        setContentView(Res.getLayoutID("share_dialog"));
        // 设置窗口大小及位置
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        // Must come before any share, because share(String) reads ShareConfig.weiXinAppId.
        com.android.jsbcmasterapp.utils.ShareConfig.initShareConfig(mContext);
        // 获取控件ID
        initViews();
        // 添加监听
        initListener();
    }

    /**
     * Takes effect only if called before the dialog's onCreate. Duplicates are harmless, because
     * filtering a code that is already gone does nothing.
     */
    public void addFilterPlatform(int newFilterPlatform) {
        filterPlatformList.add(newFilterPlatform);
    }

    /**
     * Null or empty lists are ignored.
     */
    public void addFilterPlatform(List<Integer> newFilterPlatformList) {
        if (newFilterPlatformList != null && !newFilterPlatformList.isEmpty()) {
            filterPlatformList.addAll(newFilterPlatformList);
        }
    }

    /**
     * Applies filters in order: explicit ones first, then platforms missing from
     * HomBiz.sharePlatform, then page flags, and only then splits the rows. For example, with
     * isPost true and isMyPost false, codes 6, 7 and 11 are removed and 10 (report) remains.
     */
    private void initViews() {
        initShrePlatform();

        // Setting 1 in HomBiz.sharePlatform covers both WeChat entries, so codes 0 and 1 are
        // removed together.
        if (!HomBiz.sharePlatform.contains(1)) {
            filterSharePlatform(0);
            filterSharePlatform(1);
        }

        if (!HomBiz.sharePlatform.contains(2)) {
            filterSharePlatform(2);
        }

        if (!HomBiz.sharePlatform.contains(3)) {
            filterSharePlatform(3);
        }

        if (!isNeedReresh) {
            filterSharePlatform(5);
        }

        if (isPost) {
            filterSharePlatform(6);
            filterSharePlatform(7);
            if (isMyPost) {
                filterSharePlatform(10);
            } else {
                filterSharePlatform(11);
            }
        } else {
            // Outside posts, entry 11 never appears.
            filterSharePlatform(11);
        }

        // Live pages also hide 6, 7, 9 and 10; this runs after the post rules, and filtering the
        // same code twice is harmless.
        if (isNewLive) {
            filterSharePlatform(6);
            filterSharePlatform(7);
            filterSharePlatform(9);
            filterSharePlatform(10);
        }

        // Must run after all filtering, because it copies the filtered master lists into the two
        // rows.
        addListData();

        sahreplatform_listview = (RecyclerView) findViewById(Res.getWidgetID("shareplatform_listview"));
        ViewTool.setListviewStyleHorizontal(mContext, sahreplatform_listview);
        adapter = new SharePlatfromAdapter(mContext);
        adapter.sharePlatformSelectListener = this;
        adapter.iconRes = iconUpRes;
        adapter.textRes = textUpRes;
        adapter.indexRes = indexUpRes;
        adapter.IsFavourited = IsFavourited;
        sahreplatform_listview.setAdapter(adapter);
        // In graffiti mode the lower row gets no adapter, and featureplatform_listview stays null.
        if (!isGraffiti) {
            featureplatform_listview = (RecyclerView) findViewById(Res.getWidgetID("featureplatform_listview"));
            ViewTool.setListviewStyleHorizontal(mContext, featureplatform_listview);
            featureAdapter = new SharePlatfromAdapter(mContext);
            featureAdapter.sharePlatformSelectListener = this;
            featureAdapter.iconRes = iconDownRes;
            featureAdapter.textRes = textDownRes;
            featureAdapter.indexRes = indexDownRes;
            featureAdapter.IsFavourited = IsFavourited;
            featureplatform_listview.setAdapter(featureAdapter);
        }

    }

    private void initShrePlatform() {
        // The three arrays must have equal length and matching order; a shorter icon or text array
        // would break the index-based removals and the split loop.
        String[] indexs = Res.getStringArray("share_platform_indexs");
        indexRes.addAll(Arrays.asList(indexs));

        String[] icons = Res.getStringArray("share_platform_icons");
        iconRes.addAll(Arrays.asList(icons));

        String[] texts = Res.getStringArray("share_platform_texts");
        textRes.addAll(Arrays.asList(texts));

        if (filterPlatform != null && filterPlatform.length > 0) {
            for (int index : filterPlatform) {
                filterSharePlatform(index);
            }
        }

        if (!filterPlatformList.isEmpty()) {
            for (Integer newIndex : filterPlatformList) {
                filterSharePlatform(newIndex);
            }
        }

    }

    /**
     * Finds the entry by its code string (for example, index 3 matches "3") and removes that
     * position from all three lists; a code that is not present leaves them unchanged.
     */
    private void filterSharePlatform(int index) {
        int i = indexRes.indexOf(String.valueOf(index));
        if (-1 != i) {
            iconRes.remove(i);
            textRes.remove(i);
            indexRes.remove(i);
        }
    }

    /**
     * Example: codes 0,1,4,5,8,9 with flag_screen false give an upper row of 0,1,4 and a lower row
     * of 5,9.
     */
    private void addListData() {
        int i = indexRes.indexOf(String.valueOf(8));
        if (-1 != i && !flag_screen) {
            iconRes.remove(i);
            textRes.remove(i);
            indexRes.remove(i);
        }

        // Clearing first keeps repeated calls from duplicating entries.
        iconUpRes.clear();
        textUpRes.clear();
        indexUpRes.clear();

        iconDownRes.clear();
        textDownRes.clear();
        indexDownRes.clear();
        for (int j = 0; j < iconRes.size(); j++) {
            // Each code must be a numeric string, or Integer.valueOf throws.
            int item = Integer.valueOf(indexRes.get(j));
            if (item < 5) {
                iconUpRes.add(iconRes.get(j));
                textUpRes.add(textRes.get(j));
                indexUpRes.add(indexRes.get(j));
            } else {
                iconDownRes.add(iconRes.get(j));
                textDownRes.add(textRes.get(j));
                indexDownRes.add(indexRes.get(j));
            }
        }
    }

    private String screen_id, screen_title, screen_photoUrl;
    private Activity activity;

    /**
     * Must be called before the shortcut entry (code 8) is picked; without an activity,
     * createShortCut only shows a toast.
     */
    public void setScreenParams(Activity activity, String id, String title, String photoUrl) {
        this.activity = activity;
        this.screen_id = id;
        this.screen_title = title;
        this.screen_photoUrl = photoUrl;
    }

    /**
     * Works asynchronously: the dialog is dismissed right after this returns, and the work
     * continues when the image loader delivers screen_photoUrl. If loading fails or is cancelled,
     * no shortcut is added and nothing is shown.
     */
    private void createShortCut() {
        if (activity == null) {
            ToastUtils.showLong(mContext, "\u5f53\u524d\u9875\u9762\u65e0\u6cd5\u4f7f\u7528\u6b64\u529f\u80fd\uff01");
            return;
        }
        createActivity = activity.getClass().getName();

        ImageLoader.getInstance().loadImage(screen_photoUrl, new ImageLoadingListener() {

            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(final String imageUri, final View view, final Bitmap bitmap) {
                // A stored shortCut value of 0 marks first use. The notice dialog appears, and the
                // shortcut is added only if the user confirms; 1 is then saved so later uses skip
                // the notice.
                if (Utils.obtainIntData(mContext, "shortCut", 0) == 0) {
                    GeneralNoticeSingleDialog dialog = new GeneralNoticeSingleDialog(mContext, Res.getString("shortCut_warning"));
                    dialog.onSureClickListener = new GeneralNoticeSingleDialog.OnSureClickListener() {
                        @Override
                        public void onSure() {
                            // API level 26 and above uses the helper that takes a context; older
                            // levels pass the activity.
                            if (Build.VERSION.SDK_INT >= 26) {
                                ShortCutUtils.addShortCutAboveN(mContext, screen_id, screen_title, bitmap, articleType, moduleName);
                            } else {
                                ShortCutUtils.addShortcut(activity, screen_id, screen_title, bitmap, articleType, moduleName);

                            }
                            Utils.saveIntData(mContext, "shortCut", 1);
                        }
                    };
                    dialog.show();
                } else {
                    if (Build.VERSION.SDK_INT >= 26) {
                        ShortCutUtils.addShortCutAboveN(mContext, screen_id, screen_title, bitmap, articleType, moduleName);
                    } else {
                        ShortCutUtils.addShortcut(activity, screen_id, screen_title, bitmap, articleType, moduleName);

                    }
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });
    }

    /**
     * position is handled as an entry code, the same codes the filters use. 0 to 3 share to
     * WeChat, Moments, QQ and Sina Weibo; 4 opens the poster screen; 5, 6 and 11 go to
     * onItemClickListener; 7 opens text size; 8 adds a shortcut; 9 copies the link; 10 reports; 12
     * just closes.
     */
    @Override
    public void sharePlatformSelect(int position) {
        // A select listener that returns true overrides every built-in action.
        if (selectListener != null && selectListener.onShareItemSelect(position)) {
            dismiss();
            return;
        }
        switch (position) {
            case 0:
                share(ShareDialog.SHARE_WECHAT, isOnlyShareImg);
                break;
            case 1:
                share(ShareDialog.SHARE_WECHATMOMENTS, isOnlyShareImg);
                break;
            // QQ and Sina Weibo go through checkPlatIsValid, which simply forwards to share.
            case 2:
                checkPlatIsValid(ShareDialog.SHARE_QQ);
                break;
            case 3:
                checkPlatIsValid(ShareDialog.SHARE_SINA);
                break;
            case 4:
                // The poster page gets content as its title when showOtherlayoutHaibao or isPost
                // is set, and the given poster image, or the share image without one.
                mContext.startActivity(new Intent(mContext, PosterActivity.class).putExtra("title", (!showOtherlayoutHaibao && !isPost) ? title : content).putExtra("shareUrl", shareUrl).putExtra("docFrom", docFrom).putExtra("poster", TextUtils.isEmpty(poster) ? shareImgUrl : poster));
                Utils.saveData(mContext, "newPoster", "hide");
                dismiss();
                break;
            case 5:
                if (onItemClickListener != null) {
                    onItemClickListener.onItemSelect(5);
                }
                dismiss();
                break;
            case 6:
                if (onItemClickListener != null) {
                    onItemClickListener.onItemSelect(6);
                }
                // The toast is only a warning: the listener has already been told, and the dialog
                // closes either way.
                if (NetTools.getInstance().getNetworkState(getContext()) == 0) {
                    ToastUtils.toast(getContext(), "\u65e0\u7f51\u7edc");
                }
                dismiss();
                break;
            case 7:
                TextSizeSetDialog textSizeSetDialog = new TextSizeSetDialog(mContext);
                textSizeSetDialog.onTextSizeChangeListener = onTextSizeChangeListener;
                textSizeSetDialog.show();
                dismiss();
                break;
            case 8:
                createShortCut();
                dismiss();
                break;
            case 9:
                // Copies shareUrl, not webUrl, even when webUrl is set.
                android.text.ClipboardManager cmb = (android.text.ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(shareUrl);
                ToastUtils.showToast(mContext, Res.getString("copy_to_clipboard"));
                dismiss();
                break;
            // globalId and postId must be set beforehand; the report dialog is shown before this
            // one closes.
            case 10:
                reportDialog = new ReportDialog(mContext);
                reportDialog.globalId = globalId;
                reportDialog.postId = postId;
                reportDialog.show();
                dismiss();
                break;
            case 11:
                if (onItemClickListener != null) {
                    onItemClickListener.onItemSelect(11);
                }
                dismiss();
                break;
            case 12:
                dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
    }

    public ReportDialog reportDialog;
    /**
     * @功能描述 : 添加监听
     */
    private void initListener() {
        // Tapping the emptyview view or the cancel image closes the dialog without notifying any
        // listener.
        findViewById(R.id.emptyview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.image_cancle).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

    /**
     * @param plat 转发平台名称
     */
    private void checkPlatIsValid(String plat) {
        share(plat, isOnlyShareImg);
    }

    /**
     * index is the handler message code: -1 for error, 0 for completed, 1 for cancelled; retry
     * messages (2) are never passed on.
     */
    public interface OnShareListener {
        void onShare(int index);
    }

    public OnShareListener onShareListener;

    /**
     * @param onlyImage 是否分享图片
     * @param plat  平台名称
     * @功能描述 : 分享
     */
    private void share(String plat, boolean onlyImage) {
        // mContext must be an Activity, or this cast fails. When storage write permission is not
        // granted, nothing is shared and the dialog stays open.
        if (!MyApplication.checkPermession((Activity) mContext, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 222)) {
            return;
        }
        //判断是否分享图片
        if (onlyImage) {
            shareImg(plat);
        } else {
            // With an image URL, the share waits for the download. Otherwise it uses imagePath as
            // it already stands, or the app icon when that is empty.
            if (!TextUtils.isEmpty(shareImgUrl)) {
                downloadImage(shareImgUrl, plat);
            } else {
                share(plat);
            }
        }

    }

    /**
     * 下载分享图片
     *
     * @param plat
     */
    private void downloadImage(String url, String plat) {
        // The callback stores its url argument into imagePath whatever the state, then shares on
        // the UI thread. If creating or starting the download throws, the trace is printed and
        // neither the share nor the dismiss happens.
        SavePicUtils savePicUtils;
        try {
            savePicUtils = new SavePicUtils(mContext);
            savePicUtils.downloadAndCallbackSave(mContext, false, url, new SavePicUtils.OnLoadListener() {

                @Override
                public void loadState(int state, String url) {
                    imagePath = url;
                    ((Activity) mContext).runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            share(plat);
                        }
                    });
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets up the platform named plat for a link share (type 4), sends it, and logs the share with
     * a platform code. An unknown platform name skips both steps, but the dialog still closes.
     */
    private void share(String plat) {
        JSBCPlatForm wx = JSBCSharePlatform.getInstance().getPlatForm(plat);
        if (wx != null) {
            wx.initAppId(mContext, com.android.jsbcmasterapp.utils.ShareConfig.weiXinAppId);
            wx.setActivity(mContext);
            wx.setText(content);
            if (TextUtils.isEmpty(imagePath)) {
                wx.setImageBitmap(BitmapFactory.decodeResource(mContext.getResources(), Res.getMipMapID("app_icon")));
            } else {
                wx.setImagePath(imagePath);
            }
            String url;
            // webUrl wins when checkStringIsNull accepts it; the WeChat page field and the generic
            // URL both get the same link.
            if (JsonUtils.checkStringIsNull(webUrl)) {
                url = webUrl;
            } else {
                url = shareUrl;
            }
            wx.setWxPager(url);
            wx.setUrl(url);

            wx.setShareType(4);
            wx.setTitle(title);
            wx.setPlatformActionListener(platformActionListener);
            wx.share();

            // For example, a share to "QQ" logs 2; any name not matched below, Sina Weibo
            // included, keeps 3.
            int platform = 3;//默认是新浪微博类型
            String baseId = "";
            if (mContext instanceof BaseCompatActivity) {
                baseId = ((BaseCompatActivity) mContext).baseId;
            }
            if (SHARE_WECHAT.equals(wx.getName())) {
                platform = 0;
            } else if (SHARE_WECHATMOMENTS.equals(wx.getName())) {
                platform = 1;
            } else if (SHARE_QQ.equals(wx.getName())) {
                platform = 2;
            }
            BehaviourUtil.collectBehaviour(mContext, baseId, 0, 0L, "", 11, 0, 0, 0, platform, shareUrl, title);
        }
        dismiss();
    }

    /**
     * Image-only share. With the Sina Weibo app installed, it shares the title with shareImgUrl as
     * the image path. In every other case it sends the bitmap field as type 2 with the default
     * share URL, with text only for Sina Weibo.
     */
    private void shareImg(String plat) {
        JSBCPlatForm wx = JSBCSharePlatform.getInstance().getPlatForm(plat);
        if (wx != null) {
            wx.setActivity(mContext);
            if (SHARE_SINA.equals(wx.getName()) && isInstantSina(mContext)) {
                wx.setText(title);
                wx.setImagePath(shareImgUrl);
            } else {
                wx.setText(SHARE_SINA.equals(wx.getName()) ? title : null);
                wx.setShareType(2);
                wx.setImageBitmap(bitmap);
                wx.setWxPager(ShareUtils.DEFAULT_SHARE_URL);
                wx.setUrl(ShareUtils.DEFAULT_SHARE_URL);
            }
            wx.setPlatformActionListener(platformActionListener);
            wx.share();
        }
        dismiss();
    }

    //检测是否安装新浪客户段
    public static Boolean isInstantSina(Context context) {

        // Returns true only when the package manager finds the checked package; the not-found
        // exception is printed and counts as not installed.
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager()
                    .getPackageInfo("com.sina.weibo", 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (packageInfo == null) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Turns platform callbacks into handler messages. Action 8, on error or completion, becomes
     * message 2 and re-runs the share; other errors become -1. Completions become 0, except action
     * 9 from either WeChat target, which sends nothing. Cancels become 1, except on QQ.
     */
    public JSBCPlatformActionListener platformActionListener = new JSBCPlatformActionListener() {

        @Override
        public void onError(JSBCPlatForm platform, int action, Throwable t) {
            if (8 != action) {
                handler.sendEmptyMessage(-1);
            } else {
                handler.obtainMessage(2, platform.getName())
                        .sendToTarget();
            }
            if (t != null) {
                t.printStackTrace();
            }
        }

        @Override
        public void onComplete(JSBCPlatForm platform, int action,
                               HashMap<String, Object> res) {
            if (platform != null) {
                if (action == 8) {
                    handler.obtainMessage(2, platform.getName())
                            .sendToTarget();
                } else if (action != 9 || !(platform.getName().equals(SHARE_WECHAT)
                        || platform.getName().equals(
                        SHARE_WECHATMOMENTS))) {
                    handler.sendEmptyMessage(0);
                }
            }
        }

        @Override
        public void onCancel(JSBCPlatForm platform, int action) {
            if (!platform.getName().equals(SHARE_QQ)) {
                handler.sendEmptyMessage(1);
            }
        }
    };

    /**
     * Built with no looper argument, so it uses the looper of the thread that creates the dialog;
     * platform callbacks from other threads are handled there.
     */
    private Handler handler = new Handler() {

        public void handleMessage(Message msg) {
            switch (msg.what) {
                case -1:
                    break;
                case 0:
                    // Completion recycles the image-only bitmap, so shareImg needs a fresh bitmap
                    // before the next share.
                    isDownloadSharePic = false;
                    //分享结束回收原图
                    if (bitmap != null) {
                        bitmap.recycle();
                        bitmap = null;
                    }
                    break;
                case 1:// 取消
                    break;
                case 2:

                    // Message 2 carries the platform name and starts the whole share again with
                    // the current isOnlyShareImg, including the permission check and any download.
                    String plat = msg.obj.toString();
                    share(plat, isOnlyShareImg);
                    break;
            }

            if (onShareListener != null) {
                // Every code except 2 reaches onShareListener, so a retry is never reported as a
                // result.
                if (2 != msg.what) {
                    onShareListener.onShare(msg.what);
                }

            }
            super.handleMessage(msg);
        }
    };
    private boolean isDownloadSharePic;
    public int isFavourite;
    /**
     * isPost, isMyPost, isGraffiti and isNewLive are read once in initViews, so they must be set
     * before the first show; postId and globalId go to the report dialog when code 10 is picked.
     */
    public boolean isPost = false;
    public boolean isMyPost = false;
    public int postId;
    public String globalId = "";
    public boolean isGraffiti = false;
    public boolean isNewLive = false;
    private String createActivity = "";

}
