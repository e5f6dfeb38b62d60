/*
 * Runs a video detail page: it attaches the shared JSBC player to the top container, loads the
 * video's detail, comments and recommendations, and sends like, comment, share and favourite
 * actions to the app's biz singletons. onViewCreated binds the views. It then either reattaches a
 * player coming from the floating window (isWindowClick) or releases the player for a fresh start.
 * checkVersion makes sure server config exists before getData requests the detail. The fetched
 * bean is kept in newsDetailBean, which most click handlers require. listPlay and playIndex hold
 * the playlist used by album loading, the mobile-data prompt and network changes.
 */
package com.android.jsbcmasterapp.videodetail;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.activity.common.CommentListActivity;
import com.android.jsbcmasterapp.adapter.CommentAdpater;
import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.base.BaseCompatActivity;
import com.android.jsbcmasterapp.base.BaseFragment;
import com.android.jsbcmasterapp.listener.OnHttpRequestListListener;
import com.android.jsbcmasterapp.listener.OnHttpRequestListener;
import com.android.jsbcmasterapp.model.BaseBean;
import com.android.jsbcmasterapp.model.NavChildBean;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.model.home.AppVersionBean;
import com.android.jsbcmasterapp.model.home.CommentBean;
import com.android.jsbcmasterapp.model.home.HomBiz;
import com.android.jsbcmasterapp.model.me.MeBiz;
import com.android.jsbcmasterapp.service.RadioPlayService;
import com.android.jsbcmasterapp.utils.Configs;
import com.android.jsbcmasterapp.utils.JsonUtils;
import com.android.jsbcmasterapp.utils.KeyboardWatcher;
import com.android.jsbcmasterapp.utils.MyGridView;
import com.android.jsbcmasterapp.utils.NetTools;
import com.android.jsbcmasterapp.utils.OnKeyboardStateChangeListener;
import com.android.jsbcmasterapp.utils.SpUtil;
import com.android.jsbcmasterapp.utils.ToastUtils;
import com.android.jsbcmasterapp.utils.Urls;
import com.android.jsbcmasterapp.utils.Utils;
import com.android.jsbcmasterapp.videodetail.adapter.VideoRecommentAdapter;
import com.android.jsbcmasterapp.view.ReplyDialog;
import com.android.jsbcmasterapp.view.share.ShareDialog;
import com.android.jsbcplayer.JSBCMediaPlayerManager;
import com.android.jsbcplayer.PlayerTimerService;
import com.android.jsbcplayer.beans.PlayerBean;
import com.android.jsbcplayer.customviews.JSBCBaseSkinView;
import com.android.jsbcplayer.customviews.JSBCPlayerSkinView;
import com.android.jsbcplayer.customviews.smallUtils.FourGNetView;
import com.android.jsbcplayer.mediaplayer.DefinitionMsgUtil;
import com.android.jsbcplayer.mediaplayer.JSBCMediaPlayer;
import com.android.jsbcplayer.mediaplayer.JSBCSubscribe;
import com.android.jsbcplayer.mediaplayer.MediaEventBus;
import com.android.jsbcplayer.widget.FloatingWindowService;
import com.android.jsbcplayer.widget.PlaySpeedFunView;
import com.android.jsbcplayer.widget.TimingSetFunView;
import com.bumptech.glide.Glide;

import demo.android.com.devlib.NoScrollListView;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 视频详情
 */
public class VideoDetailFragment extends BaseFragment {

    /**
     * Action for a local broadcast. updateReceiver listens for it and finishes the whole host
     * activity, not just this fragment.
     */
    public static final String UPDATE_CHANNEL_ACTION = "com.android.jsbcmasterapp.fragment.update_small_player";

    public static final String TAG = "videodetail";

    private ImageView image_back, video_play_btn, icon_share, image_share, prisedbtn, allreply_btn;
    private TextView reply_edittext, replynum_tv, tv_summary, morereply_tv, tv_reload, prisednum_tv;
    private LinearLayout ll_comment_title, no_net;
    public TextView tv_title;
    private MyGridView gridview;
    private View comment_topline, view_video_recomment;
    public RelativeLayout bottom, rl_summary;
    private RelativeLayout ll_recomment_title, top;
    private boolean isLive = true;
    private VideoRecommentAdapter videoRecommentAdapter;
    private ReplyDialog replyDialog;
    private KeyboardWatcher keyboardWatcher;
    private String summaryText;
    private CommentAdpater commentAdpater;
    private NoScrollListView list_comment;
    public VideoDetailBean newsDetailBean;
    public RelativeLayout rl_traffic_tips;
    private TextView tv_keep_play;
    public View view_bg;
    private LinearLayout ll_no_net;
    /**
     * True while the summary is collapsed to two lines. Each tap on arrow_down flips it and
     * switches between the collapsed and expanded summary.
     */
    private boolean dwonFlag = true;
    private ImageView arrow_down;
    /**
     * Position of the current video inside listPlay. It is 0 for a single video, and for an album
     * it is set by matching globalId in getSelection.
     */
    private int playIndex;
    private TextView vojs_tv_title;
    private View vojs_view_bg;
    private boolean isViewPrepared;
    public String playUrl;
    /**
     * Last values parsed from a player event. They are public and overwritten on every event, so
     * they only reflect the most recent one.
     */
    public String type, key, text, msg;
    /**
     * Read from the arguments. When true, the player already holds media from the floating window
     * and is reattached instead of released. Picking a recommended video sets it back to false.
     */
    private boolean isWindowClick = false;
    RadioPlayService playService;
    /**
     * Id of the video on screen. The detail, comment, like and favourite requests all use it, and
     * cLickListener replaces it when a recommended video is picked.
     */
    private String globalId;
    public long end_time, start_time;
    public ImageView image_bg;
    public ShareDialog shareDialog;
    private int currentPlayDuation;
    private JSBCPlayerSkinView jsbcPlayerSkinView;
    /**
     * Registered with LocalBroadcastManager for UPDATE_CHANNEL_ACTION in onViewCreated and
     * unregistered in onDestroy.
     */
    BroadcastReceiver updateReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            getActivity().finish();
        }

    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only inflates the layout, looked up by name through Res. All view binding and player
        // setup happen in onViewCreated.
        return inflater.inflate(Res.getLayoutID("video_detail_activity"), container, false);
    }

    /**
     * Reached through MediaEventBus once onViewCreated registers this fragment. The event's
     * toString is parsed as JSON. A "state" event whose msg is "complete" lets the screen turn off
     * again, and a "text" event with key "title" updates the title. For example,
     * {"type":"text","key":"title","text":"A"} sets tv_title to A. Any parse failure is swallowed,
     * so malformed events are ignored.
     */
    @JSBCSubscribe
    public void onJSBCPlayerEvent(Object event) {
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(event.toString());
            type = jsonObject.optString("type");
            key = jsonObject.optString("key");
            text = jsonObject.optString("text");

            if (!TextUtils.isEmpty(type) && type.equals("state")) {
                msg = jsonObject.optString("msg");

                // optString returns a non-null string even when the key is absent, so equals can
                // be called on msg directly.
                if (msg.equals("complete")) {
                    getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }
            } else if (!TextUtils.isEmpty(type) && type.equals("text")) {
                if (!TextUtils.isEmpty(key) && key.equals("title")) {
                    tv_title.setText(text);
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Taken from the application and may be null. initListener pauses it before the video page
        // takes over.
        playService = ((MyApplication) getActivity().getApplication()).playService;
        registerNetChangeReceiver();
        // Requires arguments carrying "id". isWindowClick defaults to false when the flag is
        // absent.
        globalId = getArguments().getString("id");
        isWindowClick = getArguments().getBoolean("isWindowClick");
        view_bg = (view).findViewById(Res.getWidgetID("view_bg"));
        no_net = (LinearLayout) view.findViewById(Res.getWidgetID("no_net"));
        tv_reload = (TextView) (view).findViewById(Res.getWidgetID("tv_reload"));
        image_back = (ImageView) (view).findViewById(Res.getWidgetID("image_back"));
        ll_no_net = (LinearLayout) (view).findViewById(Res.getWidgetID("ll_no_net"));
        video_play_btn = (ImageView) (view).findViewById(Res.getWidgetID("video_play_btn"));
        rl_traffic_tips = (RelativeLayout) (view).findViewById(Res.getWidgetID("rl_traffic_tips"));
        tv_keep_play = (TextView) (view).findViewById(Res.getWidgetID("tv_keep_play"));
        image_bg = (ImageView) (view).findViewById(Res.getWidgetID("image_bg"));
        icon_share = (ImageView) (view).findViewById(Res.getWidgetID("icon_share"));
        image_share = (ImageView) (view).findViewById(Res.getWidgetID("image_share"));
        prisedbtn = (ImageView) (view).findViewById(Res.getWidgetID("prisedbtn"));
        prisednum_tv = (TextView) (view).findViewById(Res.getWidgetID("prisednum_tv"));
        replynum_tv = (TextView) (view).findViewById(Res.getWidgetID("replynum_tv"));
        allreply_btn = (ImageView) (view).findViewById(Res.getWidgetID("allreply_btn"));
        reply_edittext = (TextView) (view).findViewById(Res.getWidgetID("reply_edittext"));
        morereply_tv = (TextView) (view).findViewById(Res.getWidgetID("morereply_tv"));
        list_comment = (NoScrollListView) (view).findViewById(Res.getWidgetID("list_comment"));
        ll_comment_title = (LinearLayout) (view).findViewById(Res.getWidgetID("ll_comment_title"));
        comment_topline = (view).findViewById(Res.getWidgetID("comment_topline"));
        view_video_recomment = (view).findViewById(Res.getWidgetID("view_video_recomment"));
        ll_recomment_title = (RelativeLayout) (view).findViewById(Res.getWidgetID("ll_recomment_title"));
        gridview = (MyGridView) (view).findViewById(Res.getWidgetID("gridview"));
        tv_summary = (TextView) (view).findViewById(Res.getWidgetID("tv_summary"));
        rl_summary = (RelativeLayout) (view).findViewById(Res.getWidgetID("rl_summary"));
        arrow_down = (ImageView) (view).findViewById(Res.getWidgetID("arrow_down"));
        tv_title = (TextView) (view).findViewById(Res.getWidgetID("tv_title"));
        bottom = (RelativeLayout) (view).findViewById(Res.getWidgetID("bottom"));
        top = (RelativeLayout) (view).findViewById(Res.getWidgetID("top"));
        vojs_view_bg = (view).findViewById(Res.getWidgetID("vojs_view_bg"));
        vojs_tv_title = (TextView) (view).findViewById(Res.getWidgetID("vojs_tv_title"));
        // vojs_view_bg gets its width from vojs_tv_title through Utils.getSize, so the background
        // tracks that title view.
        ViewGroup.LayoutParams params = vojs_view_bg.getLayoutParams();
        params.width = Utils.getSize(vojs_tv_title, 0);
        vojs_view_bg.setLayoutParams(params);

        // Registration comes before the player is set up, so events the player sends during setup
        // already reach onJSBCPlayerEvent. onDestroy unregisters it.
        MediaEventBus.register(this);
        registerNetChangeReceiver();

        DefinitionMsgUtil.onClearSmallWindow();

        // Floating-window path: the current media is kept, moved into top, small mode is cancelled
        // and playback toggled. Fresh path: the floating window service is told to cancel, speed
        // is reset to 1.0 and the old media released, then the player is attached to top. The new
        // media arrives later through setProgram or setPrograms in getData.
        if (isWindowClick) {
            JSBCMediaPlayerManager.getInstance().initContext(getActivity(), 2);
            JSBCMediaPlayerManager.getInstance().setViewParent(top);
            JSBCMediaPlayerManager.getInstance().onSmallCancel(false);
            JSBCMediaPlayerManager.getInstance().playOrPause();
        } else {
            Intent serviceIntent = new Intent(getActivity(), FloatingWindowService.class);
            serviceIntent.putExtra(FloatingWindowService.CANCEL, "");
            getActivity().startService(serviceIntent);
            JSBCMediaPlayerManager.getInstance().setPlaySpeed(1.0f);
            JSBCMediaPlayerManager.getInstance().release();
            JSBCMediaPlayerManager.getInstance().initContext(getActivity(), 2);
            JSBCMediaPlayerManager.getInstance().setViewParent(top);
        }
        // Listeners are wired before any data is requested. Until getData stores newsDetailBean,
        // the guarded handlers only show a toast.
        initListener();
        checkVersion();
        // Share-panel callbacks and favourite state are only available when the skin is a
        // JSBCPlayerSkinView. Otherwise jsbcPlayerSkinView stays null and later favourite updates
        // skip it.
        JSBCBaseSkinView skinView = JSBCMediaPlayerManager.getInstance().getPlayerSkinView();
        if (skinView instanceof JSBCPlayerSkinView) {
            jsbcPlayerSkinView = (JSBCPlayerSkinView) skinView;
            jsbcPlayerSkinView.setShareItemSelectListener(new ShareDialog.OnShareItemSelectListener() {
                @Override
                public boolean onShareItemSelect(int position) {
                    // Item 6 from the player skin's share panel toggles collection, as it does in
                    // the share dialog below. Returning false does not consume the selection.
                    if (position == 6) {
                        onToggleCollect();
                    }
                    return false;
                }
            });
        }
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(
                updateReceiver,
                new IntentFilter(UPDATE_CHANNEL_ACTION));
        // The screen stays on while the page is shown. The flag is cleared by a "complete" player
        // event or by onDestroy.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Pauses the radio service if there is one, then wires every click handler and the keyboard
     * watcher. Most handlers check newsDetailBean for null first, because the detail request may
     * not have returned yet.
     */
    protected void initListener() {
        if (playService != null) {
            playService.pausePlay();
        }
        video_play_btn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only hides the cover overlay (button, background image and dim view). Playback
                // itself is driven by the player manager.
                video_play_btn.setVisibility(View.GONE);
                image_bg.setVisibility(View.GONE);
                view_bg.setVisibility(View.GONE);
            }
        });
        arrow_down.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The first tap (dwonFlag true) rotates the arrow up and lifts the line limit. The
                // next tap rotates it back and limits the summary to 2 lines. setFillAfter keeps
                // the arrow at the end angle of its rotation.
                if (dwonFlag) {
                    Animation operatingAnim = AnimationUtils.loadAnimation(getActivity(), Res.getAnimID("video_rotate_up"));
                    operatingAnim.setFillAfter(true);
                    arrow_down.setAnimation(operatingAnim);
                    arrow_down.startAnimation(operatingAnim);
                    dwonFlag = false;
                    tv_summary.setMaxLines(Integer.MAX_VALUE);
                    tv_summary.setText(summaryText);
                } else {
                    Animation operatingAnim = AnimationUtils.loadAnimation(getActivity(), Res.getAnimID("video_rotate_down"));
                    operatingAnim.setFillAfter(true);
                    arrow_down.setAnimation(operatingAnim);
                    arrow_down.startAnimation(operatingAnim);
                    dwonFlag = true;
                    tv_summary.setMaxLines(2);
                    tv_summary.setText(summaryText);
                }
            }
        });
        reply_edittext.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (newsDetailBean == null) {
                    ToastUtils.showToast(getActivity(), "获取数据为空");
                    return;
                }
                // An allowComment of 0 stops here with a toast, before any login check.
                if (newsDetailBean.allowComment == 0) {
                    ToastUtils.showToast(getActivity(), "当前内容不支持评论");
                    return;
                }
                // The reply dialog opens only when Configs.isLoginProxy returns true for this
                // call.
                if (Configs.isLoginProxy(getActivity(), 10000, null)) {
                    showReplyDialog();
                }
            }
        });
        // When the keyboard hides, both the page's reply dialog and any dialog the comment adapter
        // opened are dismissed, so they close together with the keyboard.
        keyboardWatcher = KeyboardWatcher.get().init(getActivity(), getActivity().getWindow().getDecorView(), new OnKeyboardStateChangeListener() {
            @Override
            public void onKeyboardStateChange(boolean show, int height) {
                if (!show) {
                    if (replyDialog != null)
                        replyDialog.dismiss();
                    if (commentAdpater != null)
                        commentAdpater.disMissDialog();
                }
            }
        });
        allreply_btn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (newsDetailBean == null) {
                    ToastUtils.showToast(getActivity(), "获取数据为空");
                    return;
                }
                if (newsDetailBean.allowComment == 0) {
                    ToastUtils.showToast(getActivity(), "当前内容不支持评论");
                    return;
                }
                // Opens the full comment list for the current globalId after the same null and
                // allowComment checks as the reply box.
                startActivity(new Intent(getActivity(), CommentListActivity.class).putExtra("globalId", globalId));
            }
        });
        prisedbtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (newsDetailBean == null) {
                    ToastUtils.showToast(getActivity(), "获取数据为空");
                    return;
                }
                // Checks run in order (data loaded, likes allowed, not already liked). Only when
                // all pass does prise send the request.
                if (newsDetailBean.allowLike == 0) {
                    ToastUtils.showToast(getActivity(), Res.getString("notopen1"));
                    return;
                }
                if (newsDetailBean.isLiked == 1) {
                    ToastUtils.showToast(getActivity(), Res.getString("hase_prised"));
                    return;
                }
                prise();
            }
        });
        morereply_tv.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the comment list directly, with no newsDetailBean or allowComment check.
                startActivity(new Intent(getActivity(), CommentListActivity.class).putExtra("globalId", globalId));
            }
        });
        image_share.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                share();
            }
        });
        icon_share.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                share();
            }
        });
        tv_keep_play.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The global automaticallPlay flag is set before the null check, so it changes
                // even when the toast is shown and the tips stay visible.
                MyApplication.automaticallPlay = 1;
                if (newsDetailBean == null) {
                    ToastUtils.showToast(getActivity(), "获取数据为空");
                    return;
                }
                rl_traffic_tips.setVisibility(View.GONE);
            }
        });
    }


    @Override
    public void onBackPress() {
        // Back handling is handed entirely to the player manager.
        JSBCMediaPlayerManager.getInstance().onBackPress();
    }

    /**
     * Builds a fresh ShareDialog from newsDetailBean on every call and keeps it in shareDialog, so
     * onToggleCollect can later update its favourite state. The thumbnail is shareThumbnail when
     * JsonUtils.checkStringIsNull accepts it, otherwise imageUrl. The dialog's favourite flag
     * starts from isFavourite.
     */
    public void share() {

        if (newsDetailBean == null) {
            ToastUtils.showToast(getActivity(), "获取数据为空");
            return;
        }

        shareDialog = new ShareDialog(getActivity(), false, newsDetailBean.title, newsDetailBean.summary,
                JsonUtils.checkStringIsNull(newsDetailBean.shareThumbnail) ? newsDetailBean.shareThumbnail : newsDetailBean.imageUrl, newsDetailBean.href);
        shareDialog.onItemClickListener = onItemClickListener;
        shareDialog.docFrom = newsDetailBean.articleFrom;
        shareDialog.globalId = newsDetailBean.getGlobalId();
        shareDialog.filterPlatform = new int[]{7};
        shareDialog.IsFavourited = newsDetailBean.isFavourite;
        shareDialog.show();
    }

    /**
     * Set on every ShareDialog that share builds.
     */
    private ShareDialog.OnItemSelectListener onItemClickListener = new ShareDialog.OnItemSelectListener() {

        @Override
        public void onItemSelect(int position) {
            if (shareDialog != null) {
                shareDialog.dismiss();
            }

            // Position 6 is the collect item of this dialog. The dialog is dismissed first for
            // every position.
            if (position == 6) {
                onToggleCollect();
            }
        }
    };

    /**
     * Creates VojsUserBiz by reflection through its no-arg constructor (made accessible) and
     * returns what checkIsLogin(Context) returns. If the class or method is missing, the call
     * throws, or the result is not a Boolean, it returns true, so onToggleCollect goes ahead.
     */
    private boolean loginCheck(Context context) {
        try {
            Class activityClass = Class.forName("com.android.jsbcmasterapp.jsbccore.vojsbase.VojsUserBiz");
            Constructor activityConstructor = activityClass.getDeclaredConstructor();
            activityConstructor.setAccessible(true);
            Object activityObject = activityConstructor.newInstance();
            Method mt = activityClass.getMethod("checkIsLogin", Context.class);
            Object needLogin = mt.invoke(activityObject, context);
            if (needLogin instanceof Boolean) {
                return (boolean) needLogin;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Both share panels end up here. Login is checked first, then the data. The request asks for
     * the opposite of the current state. Example: isFavourite 1 gives isCollected true, so the
     * request is sent with false (remove). On 200, isFavourite becomes 0 and is pushed to the skin
     * view and the share dialog.
     */
    private void onToggleCollect() {
        if (!loginCheck(getContext())) {
            Log.i(TAG, "onToggleCollect: need login");
            return;
        }
        if (newsDetailBean == null) {
            Log.w(TAG, "shareItemClick: news detail bean is null");
            return;
        }
        final boolean isCollected = newsDetailBean.isFavourite == 1;
        collectVideo(getContext(), newsDetailBean.getGlobalId(), !isCollected, new OnHttpRequestListener<BaseBean>() {

            @Override
            public void onResult(int state, String msg, BaseBean t) {
                if (state == 200) {
                    ToastUtils.showShort(getContext(), msg);
                    // The new value is flipped from isFavourite as it stands when the response
                    // arrives, not from the captured isCollected.
                    int favourite = newsDetailBean.isFavourite == 1 ? 0 : 1;
                    newsDetailBean.isFavourite = favourite;
                    if (jsbcPlayerSkinView != null) {
                        jsbcPlayerSkinView.setFavourite(favourite);
                    }
                    if (shareDialog != null) {
                        shareDialog.isFavourite = favourite;
                    }
                } else {
                    ToastUtils.showShort(getContext(), String.valueOf(msg));
                }
            }
        });
    }

    /**
     * 收藏视频
     */
    private void collect() {
        // Fallback used by collectVideo when the album module is absent. It sends the fragment's
        // globalId field, which is the same id onToggleCollect passes in. A toast is always shown,
        // and isFavourite is set to 1 only on 200.
        HomBiz.getInstance().collection(getActivity(), globalId, 0, new OnHttpRequestListener<BaseBean>() {

            @Override
            public void onResult(int state, String msg, BaseBean t) {
                ToastUtils.toast(getActivity(), msg);
                if (state == 200) {
                    newsDetailBean.isFavourite = 1;
                }
            }
        });
    }

    /**
     * Reused for each cancel. It is cleared and refilled with just the current globalId, so
     * deleteRecord always gets a one-element list.
     */
    ArrayList<String> globalIds = new ArrayList<String>();

    /**
     * 取消收藏
     */
    private void cancalCollect() {
        globalIds.clear();
        globalIds.add(globalId);
        // Removes this video's favourite record through MeBiz. The toast is always shown, and
        // isFavourite drops to 0 only on 200.
        MeBiz.getInstance().deleteRecord(getActivity(), 3, globalIds, new OnHttpRequestListener<BaseBean>() {

            @Override
            public void onResult(int state, String msg, BaseBean t) {
                ToastUtils.toast(getActivity(), msg);
                if (state == 200) {
                    newsDetailBean.isFavourite = 0;
                }
            }
        });
    }

    /**
     * 点赞
     */
    private void prise() {

        // On 200 the label shows likeCount + 1, computed from the fetched bean.
        // newsDetailBean.likeCount and isLiked are left unchanged. Example: a fetched likeCount of
        // 5 shows 6. The icon switches to the liked image when the bean still says not liked.
        HomBiz.getInstance().prise(getActivity(), globalId, "", 0, false, new OnHttpRequestListener<BaseBean>() {

            @Override
            public void onResult(int state, String msg, BaseBean t) {
                ToastUtils.showToast(getActivity(), msg);
                if (state == 200) {
                    prisednum_tv.setText((newsDetailBean.likeCount + 1) + "");
                    if (newsDetailBean != null && newsDetailBean.isLiked == 0) {
                        prisedbtn.setImageResource(Res.getMipMapID("icon_like_on"));
                    }
                }
            }
        });
    }

    /**
     * 打开评论框
     */
    private void showReplyDialog() {
        // A new dialog is created on every open. When it finishes, getComment reloads the comment
        // preview. The keyboard watcher dismisses it when the keyboard hides.
        replyDialog = new ReplyDialog(getActivity(), new ReplyDialog.OnFinshListener() {

            @Override
            public void finish() {
                getComment();
            }
        });
        replyDialog.globalId = globalId;
        replyDialog.show();
    }

    /**
     * Set to 1 by onPause when the manager's statePlay is 1 outside small-window play. onResume
     * then skips restarting the player and resets it to 0.
     */
    public int statePlay = 0;

    @Override
    public void onResume() {
        super.onResume();
        // Restarts playback on return unless the page came from the floating window or onPause
        // recorded 1.
        if (!isWindowClick && statePlay != 1) {
            JSBCMediaPlayerManager.getInstance().start();
            statePlay = 0;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        statePlay = 0;
        // While the small window is not playing, the manager's state is either remembered for
        // onResume or the player is paused.
        if (!JSBCMediaPlayer.getInstance().isSmallPlay) {
            if (JSBCMediaPlayerManager.getInstance().statePlay == 1) {
                statePlay = 1;
            } else {
                JSBCMediaPlayerManager.getInstance().pause();
            }
        }
    }

    /**
     * getData needs Urls.serverMap. When that map is null or empty, the app version and server
     * info are fetched first, and getData runs in the callback whatever the result.
     * Recommended-video clicks and the reload button also come back through here.
     */
    public void checkVersion() {
        if ((Urls.serverMap == null) || (Urls.serverMap.size() == 0)) {
            HomBiz.getInstance().appServion(getActivity(), new OnHttpRequestListener<AppVersionBean>() {

                @Override
                public void onResult(int state, String msg, AppVersionBean t) {
                    getData();
                }
            });
        } else {
            getData();
        }

    }

    /**
     * 获取视频详情数据
     */
    private void getData() {

        // When getNetworkState returns 0, the no-network panels and a back button are shown and no
        // request is made. Reload re-checks the network, hides the panels and starts again from
        // checkVersion.
        if (NetTools.getInstance().getNetworkState(getActivity()) == 0) {
            image_back.setVisibility(View.VISIBLE);
            image_back.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    onBackPress();
                }
            });
            tv_reload.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (NetTools.getInstance().getNetworkState(getActivity()) == 0) {
                        ToastUtils.showToast(getActivity(), "无网络");
                        return;
                    }
                    image_back.setVisibility(View.GONE);
                    ll_no_net.setVisibility(View.GONE);
                    no_net.setVisibility(View.GONE);
                    checkVersion();
                }
            });
            ll_no_net.setVisibility(View.VISIBLE);
            no_net.setVisibility(View.VISIBLE);
            return;
        }

        VideoDeailBiz.getInstance().obtainVideoDetail(getActivity(), globalId, new OnHttpRequestListener<VideoDetailBean>() {

            @Override
            public void onResult(int state, String msg, final VideoDetailBean detailBean) {

                // A null bean changes nothing on screen and starts no playback.
                if (detailBean != null) {
                    // Comments are requested right away, alongside the rest of the page setup.
                    getComment();
                    PlayerBean playerBean = new PlayerBean();
                    playerBean.setTitle(detailBean.title);
                    playerBean.setPlayUrl(detailBean.url);
                    playerBean.setGlobalId(globalId);
                    playerBean.setShareUrl(detailBean.href);
                    playerBean.setSummary(detailBean.summary);
                    playerBean.setPlayTime(detailBean.publishTime);
                    // The cover prefers shareThumbnail and uses imageUrl when the thumbnail is
                    // empty.
                    if (!TextUtils.isEmpty(detailBean.shareThumbnail)) {
                        playerBean.setCoverImage(detailBean.shareThumbnail);
                    } else {
                        playerBean.setCoverImage(detailBean.imageUrl);
                    }
                    // An album (isAlbum 1) builds a playlist from its channel in getSelection.
                    // Anything else plays as a single video.
                    if (detailBean.isAlbum == 1) {
                        getSelection(detailBean.channelId, playerBean);
                    } else {
                        // When isWindowClick is set, the player already holds media, so nothing
                        // new is loaded.
                        if (!isWindowClick) {
                            //播放
                            if (!NetTools.getInstance().isWifiActive(getActivity()) && !FourGNetView.show4GWifi && !SpUtil.getInstance(getContext()).getBoolValue(FourGNetView.WEEK_KEEP_PLAY)) {
                                // listPlay is replaced with just this item, so the prompt offers
                                // exactly the current video, at index 0.
                                listPlay.clear();
                                listPlay.add(playerBean);
                                playIndex = 0;
                                if (listPlay != null && listPlay.size() > 0) {
                                    FourGNetView.showFourGView(getActivity(), listPlay, playIndex, false);
                                }
                            } else {
                                // Without the mobile-data prompt, meaning on wifi, after the
                                // prompt flag was set, or with WEEK_KEEP_PLAY stored, the single
                                // video is handed straight to the player.
                                JSBCMediaPlayerManager.getInstance().setProgram(playerBean);
                            }
                        }
                    }
                    // Stored only after playback is set up. From here on the guarded click
                    // handlers act on this bean.
                    newsDetailBean = detailBean;
                    if (jsbcPlayerSkinView != null) {
                        jsbcPlayerSkinView.setFavourite(newsDetailBean.isFavourite);
                    }
                    if (!TextUtils.isEmpty(detailBean.imageUrl))
                        Glide.with(getActivity()).load(detailBean.imageUrl).error(Res.getMipMapID("img_default"))
                                .placeholder(Res.getMipMapID("img_default")).into(image_bg);
                    rl_traffic_tips.setVisibility(View.GONE);
                    if (detailBean.isLiked == 1) {
                        prisedbtn.setImageResource(Res.getMipMapID("icon_like_on"));
                    } else {
                        prisedbtn.setImageResource(Res.getMipMapID("icon_praise"));
                    }
                    summaryText = detailBean.summary;
                    tv_title.setText(detailBean.title);
                    tv_summary.setText(detailBean.summary);
                    // Counts are shown only when non-zero. A zero count leaves the view as the
                    // layout or an earlier reset left it.
                    if (detailBean.commentCount != 0) {
                        replynum_tv.setText(detailBean.commentCount + "");
                        replynum_tv.setVisibility(View.VISIBLE);
                    }
                    if (detailBean.likeCount != 0) {
                        prisednum_tv.setVisibility(View.VISIBLE);
                        prisednum_tv.setText(detailBean.likeCount + "");
                    }
                    if (!TextUtils.isEmpty(detailBean.summary)) {
                        // The arrow appears only when the TextView's text matches summaryText. An
                        // empty summary hides the whole summary row instead.
                        if (summaryText.equals(tv_summary.getText().toString())) {
                            arrow_down.setVisibility(View.VISIBLE);
                        } else {
                            arrow_down.setVisibility(View.GONE);
                        }
                    } else {
                        rl_summary.setVisibility(View.GONE);
                    }
                    // Recommendations appear only for a non-empty list. Each load builds a new
                    // adapter wired to cLickListener.
                    if ((detailBean.recommendArticles != null) && (detailBean.recommendArticles.size() > 0)) {
                        view_video_recomment.setVisibility(View.VISIBLE);
                        ll_recomment_title.setVisibility(View.VISIBLE);
                        gridview.setVisibility(View.VISIBLE);
                        videoRecommentAdapter = new VideoRecommentAdapter(getActivity());
                        videoRecommentAdapter.list = detailBean.recommendArticles;
                        videoRecommentAdapter.onCLickListener = cLickListener;
                        gridview.setAdapter(videoRecommentAdapter);
                    }
                }
            }
        });
    }


    /**
     * Switching to a recommended video happens in place. The old sections are hidden, globalId is
     * replaced, and isWindowClick is cleared so the new video is handled as a fresh open and not
     * as a floating-window resume. checkVersion then reloads everything. The page's baseId, which a
     * share reports, follows globalId.
     */
    VideoRecommentAdapter.onCLickListener cLickListener = new VideoRecommentAdapter.onCLickListener() {

        @Override
        public void click(NewsListBean newsListBean) {
            tv_title.setText("");
            tv_summary.setText("");
            view_bg.setVisibility(View.GONE);
            video_play_btn.setVisibility(View.GONE);
            ll_recomment_title.setVisibility(View.GONE);
            view_video_recomment.setVisibility(View.GONE);
            list_comment.setVisibility(View.GONE);
            comment_topline.setVisibility(View.GONE);
            morereply_tv.setVisibility(View.GONE);
            gridview.setVisibility(View.GONE);
            replynum_tv.setVisibility(View.GONE);
            prisednum_tv.setVisibility(View.GONE);
            // Appending "" turns the list item's globalId into a String whatever its declared
            // type.
            globalId = newsListBean.globalId + "";
            ((BaseCompatActivity) getActivity()).baseId = globalId;
            image_bg.setVisibility(View.GONE);
            isWindowClick = false;
            checkVersion();

        }
    };

    /**
     * Starts PlayerTimerService with TIMER_KEY and timeIndex set to 0, unregisters from the event
     * bus and clears the keep-screen-on flag. While the small window is not playing, it also
     * releases the player and resets the speed and the static speed and timing selections to -1.
     * The local receiver is unregistered last, before super.onDestroy.
     */
    @Override
    public void onDestroy() {
        Intent serviceIntent = new Intent(MyApplication.instance, PlayerTimerService.class);
        serviceIntent.putExtra(PlayerTimerService.TIMER_KEY, 0).putExtra("timeIndex", 0);
        MyApplication.instance.startService(serviceIntent);
        MediaEventBus.unRegister(this);
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (!isDestory) {
            isDestory = true;
        }
        if (!JSBCMediaPlayer.getInstance().isSmallPlay) {
            JSBCMediaPlayerManager.getInstance().setPlaySpeed(1.0f);
            JSBCMediaPlayerManager.getInstance().release();
            PlaySpeedFunView.VALUE_CURRENT_SELECT_PLAY_SPEED = -1f;
            TimingSetFunView.mStaticSelectedTiming = -1;
        }
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(updateReceiver);
        super.onDestroy();
    }

    /**
     * Public flag that becomes true in onDestroy.
     */
    public boolean isDestory = false;

    @Override
    public void netChangeResult() {
        // 3: mobile data network
        if (3 == NetTools.getInstance().getNetworkState(getActivity())) {
            // Passes the current listPlay and playIndex with true as the last flag. If no detail
            // has loaded yet, the list is empty.
            FourGNetView.showFourGView(getActivity(), listPlay, playIndex, true);
        }

        super.netChangeResult();
    }

    /**
     * 获取选集数据
     *
     * @param channel_id
     */
    private void getSelection(final String channel_id, final PlayerBean bean) {
        // listPlay is cleared before the request, so it is empty until the callback runs. Up to
        // 100 channel entries are requested starting at 0L. Only entries with articleType 40
        // become PlayerBeans, and play url and cover are filled only when extraJsonBean is
        // present. The cover prefers the list image over the extra image.
        listPlay.clear();
        HomBiz.getInstance().obtainNavNews(getActivity(), channel_id, 0L, 100, new OnHttpRequestListener<NavChildBean>() {

            @Override
            public void onResult(int state, String msg, NavChildBean navChildBean) {
                if ((navChildBean != null) && (navChildBean.articles != null) && (navChildBean.articles.size() > 0)) {
                    for (int i = 0; i < navChildBean.articles.size(); i++) {
                        NewsListBean newsListBean = navChildBean.articles.get(i);
                        if (newsListBean.articleType == 40) {
                            PlayerBean playerBean = new PlayerBean();
                            playerBean.setTitle(newsListBean.title);
                            playerBean.setPlayTime(newsListBean.publishTime);
                            playerBean.setGlobalId(newsListBean.globalId);
                            playerBean.setShareUrl(newsListBean.href);
                            playerBean.setSummary(newsListBean.summary);
                            if (newsListBean.extraJsonBean != null) {
                                playerBean.setPlayUrl(newsListBean.extraJsonBean.url);
                                if (!TextUtils.isEmpty(newsListBean.imageUrl)) {
                                    playerBean.setCoverImage(newsListBean.imageUrl);
                                } else {
                                    playerBean.setCoverImage(newsListBean.extraJsonBean.imageUrl);
                                }
                            }
                            listPlay.add(playerBean);
                        }
                    }
                    // playIndex ends at the last entry whose globalId matches. Example: ids a, b,
                    // c with the current video b give 1. With no match it keeps its previous
                    // value.
                    for (int i = 0; i < listPlay.size(); i++) {
                        if (bean.getGlobalId().equals(listPlay.get(i).getGlobalId())) {
                            playIndex = i;
                        }
                    }

                    // Same gating as the single-video path, but the whole list goes to setPrograms
                    // starting at playIndex.
                    if (!isWindowClick) {
                        //播放
                        if (!NetTools.getInstance().isWifiActive(getActivity()) && !FourGNetView.show4GWifi && !SpUtil.getInstance(getContext()).getBoolValue(FourGNetView.WEEK_KEEP_PLAY)) {
                            if (listPlay != null && listPlay.size() > 0) {
                                FourGNetView.showFourGView(getActivity(), listPlay, playIndex, false);
                            }
                        } else {
                            JSBCMediaPlayerManager.getInstance().setPrograms(listPlay, playIndex);
                        }
                    }
                }
            }
        });
    }

    /**
     * 获取评论列表
     */
    private void getComment() {
        // Requests comments for globalId with 1 and 0 as the paging values. An empty or null
        // result leaves the previous adapter and visibility as they were. A non-empty one replaces
        // the adapter, and the more link shows only when more than 3 comments arrive.
        HomBiz.getInstance().commentList(getActivity(), globalId, 1, 0, new OnHttpRequestListListener<CommentBean>() {

            @Override
            public void onResult(int state, String msg, ArrayList<CommentBean> comments) {
                if ((comments != null) && (comments.size() > 0)) {
                    list_comment.setVisibility(View.VISIBLE);
                    ll_comment_title.setVisibility(View.VISIBLE);
                    comment_topline.setVisibility(View.VISIBLE);
                    commentAdpater = new CommentAdpater(getActivity());
                    commentAdpater.globalId = globalId;
                    commentAdpater.list = comments;
                    list_comment.setAdapter(commentAdpater);
                    if (comments.size() > 3) {
                        morereply_tv.setVisibility(View.VISIBLE);
                    } else {
                        morereply_tv.setVisibility(View.GONE);
                    }
                    comment_topline.setVisibility(View.VISIBLE);
                    ll_comment_title.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * 收藏视频
     *
     * @param globalId   收藏的视频文章globalId
     * @param isFavorite 是否收藏	true为收藏，false为取消收藏
     * @param listener   请求回调
     */
    public void collectVideo(Context context, String globalId, boolean isFavorite, OnHttpRequestListener<BaseBean> listener) {
        // Also called by reflection. Without the album module the app's own favourite calls keep
        // or drop the video; on any other failure the stack trace is printed and the listener is
        // never called, so no toast appears and isFavourite stays as it was.
        try {
            // AlbumBiz is created through its public no-arg constructor, and collectMedia receives
            // the same arguments plus the listener, which it is then responsible for calling.
            Class activityClass = Class.forName("com.vojs.enjoy.listen.album.biz.AlbumBiz");
            Object activityObject = activityClass.newInstance();
            Method mt = activityClass.getMethod("collectMedia", Context.class, String.class, boolean.class, OnHttpRequestListener.class);
            mt.invoke(activityObject, context, globalId, isFavorite, listener);
        } catch (ClassNotFoundException e) {
            if (isFavorite) {
                collect();
            } else {
                cancalCollect();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Playlist shared by the single-video path, getSelection, the mobile-data prompt and
     * netChangeResult. The field initializer runs at construction, before any lifecycle method
     * uses it.
     */
    private List<PlayerBean> listPlay = new ArrayList<>();
}
