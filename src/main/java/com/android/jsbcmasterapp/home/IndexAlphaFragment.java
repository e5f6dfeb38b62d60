/*
 * Builds a home-screen fragment whose top bar starts transparent over the content and fades in a
 * header background as the embedded list scrolls. onViewCreated picks the header style (remote
 * image, drawable, or solid colour), sets the top logo and avatar, then loads the navigation list
 * (from network or file cache) and embeds a content fragment for its first channel. That child's
 * scroll listener drives the header alpha, the gradient's inverse alpha, and the swap between
 * light and dark search, scan and logo icons. A local broadcast, registered in getLayoutId and
 * unregistered in onDestroy, can add extra menu buttons on the right of the bar.
 */
package com.android.jsbcmasterapp.home;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.jsbcmasterapp.R;
import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.base.BaseFragment;
import com.android.jsbcmasterapp.listener.OnHttpRequestListener;
import com.android.jsbcmasterapp.model.ChannelItem;
import com.android.jsbcmasterapp.model.NodeButtonBean;
import com.android.jsbcmasterapp.model.home.HomBiz;
import com.android.jsbcmasterapp.model.me.MeBiz;
import com.android.jsbcmasterapp.model.me.UserInfoBean;
import com.android.jsbcmasterapp.utils.AppSettingConfig;
import com.android.jsbcmasterapp.utils.CacheUtils;
import com.android.jsbcmasterapp.utils.Configs;
import com.android.jsbcmasterapp.utils.ItemColorFilterImageView;
import com.android.jsbcmasterapp.utils.ItemGifColorFilterImageView;
import com.android.jsbcmasterapp.utils.JsonUtils;
import com.android.jsbcmasterapp.utils.NetTools;
import com.android.jsbcmasterapp.utils.RedirectUtil;
import com.android.jsbcmasterapp.utils.Utils;
import com.android.jsbcmasterapp.view.MenuPop;
import com.android.jsbcmasterapp.view.shape.ShapeRelativelayout;
import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.ImageLoader;

import demo.android.com.devlib.utils.DevConfig;

import java.util.ArrayList;
import java.util.List;

public class IndexAlphaFragment extends BaseFragment {

    private ViewGroup top_linear_bar;
    private View top_gradient_bg;
    public View weather_layout;
    private ImageView image_logo, top_person_logo;
    /**
     * Height in pixels of the fading band, 103dp; it is the scroll distance over which the header
     * goes from fully transparent to fully opaque.
     */
    private int bannerHeight;
    /**
     * themeType records how the header is drawn: 0 is a plain white background, 1 an image faded
     * through its image alpha, 2 a configured colour faded through view alpha. bgColor stays 0 for
     * the image themes, which tells the scroll listener to leave the background alone.
     */
    private int bgColor, themeType;
    private ItemGifColorFilterImageView headerbg_image;

    private ItemColorFilterImageView menu_expand, image_frist_meun_expand;
    ShapeRelativelayout head_rl_search;
    /**
     * Thumbnail URLs for the first and second expand buttons; they stay null when the matching
     * node button has no thumbnail.
     */
    private String imgFristUrl = null;
    private String imgSecondUrl = null;
    /**
     * globalId is the id sent with the broadcast that first supplied button data; globalIdSecond
     * is the id of any later broadcast, compared against it to decide whether to hide the buttons.
     */
    private String globalId;
    private String globalIdSecond;
    public Bitmap bitmap;

    @Override
    protected int getLayoutId() {
        // The three bar views are inflated here so the toolbar can be populated. The avatar goes
        // left when personalCenterLocation is 1 and right when it is 2; for any other value it is
        // not added, and the app logo takes the left slot.
        View logoView = LayoutInflater.from(getActivity()).inflate(Res.getLayoutID("app_logo_layout"), null);
        View personView = LayoutInflater.from(getActivity()).inflate(Res.getLayoutID("app_person_top_layout"), null);
        View centerView = LayoutInflater.from(getActivity()).inflate(Res.getLayoutID("search_layout_right_scan"), null);


        if (AppSettingConfig.personalCenterLocation == 1) {
            addBarLeft(personView);
        } else {
            addBarLeft(logoView);
        }

        if (AppSettingConfig.personalCenterLocation == 2) {
            addBarRight(personView);
        }

        addBarCenter(centerView);
        // Kept so later code can restyle the search box: the receiver resets its layout params,
        // and the scroll listener recolours it.
        head_rl_search = getView(centerView, Res.getWidgetID("head_rl_search"));

        top_linear_bar = getView(view, Res.getWidgetID("top_linear_bar"));

        // Registered here and released in onDestroy; the receiver reacts to top-menu data
        // published elsewhere in the app.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(updateReceiver,
                new IntentFilter("com.android.jsbcmasterapp.fragment.update_top_menu_data_action"));

        return Res.getLayoutID("index_nonav_layout");
    }

    /**
     * Set by the first broadcast that carries non-null data; after that, later broadcasts can only
     * hide the buttons, never rebuild them.
     */
    public NodeButtonBean nodeButtonBean;
    BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The first useful broadcast builds the right-hand buttons, but only when nav info and
            // a non-empty button list are both present. If its data is null, nodeButtonBean stays
            // null and the next broadcast is handled as a first one again, overwriting globalId.
            if (nodeButtonBean == null) {
                nodeButtonBean = (NodeButtonBean) intent.getSerializableExtra("data");
                globalId = intent.getStringExtra("id");
                if (nodeButtonBean != null && nodeButtonBean.navInfoBean != null && nodeButtonBean.nodeButtonList != null && nodeButtonBean.nodeButtonList.size() > 0) {
                    if (head_rl_search != null) {
                        // -2 is WRAP_CONTENT for both dimensions, and the zero margins let the
                        // search box shrink to make room for the added buttons.
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2);
                        params.setMargins(0, 0, 0, 0);
                        head_rl_search.setLayoutParams(params);
                    }
                    weather_layout = LayoutInflater.from(getActivity()).inflate(Res.getLayoutID("menu_expand_layout"), null);
                    weather_layout.setVisibility(View.VISIBLE);
                    addBarRight(weather_layout);
                    initExpandMenuChoose(nodeButtonBean);
                }
            } else {
                // A later broadcast hides the buttons only when its list is empty and its id
                // equals the first id. For example, first id "a" then an empty list with id "a"
                // hides them; the same list with id "b" leaves them shown.
                NodeButtonBean nodeButtonBeanSecond = (NodeButtonBean) intent.getSerializableExtra("data");
                globalIdSecond = intent.getStringExtra("id");
                if (nodeButtonBeanSecond == null || nodeButtonBeanSecond.nodeButtonList == null || nodeButtonBeanSecond.nodeButtonList.size() == 0) {
                    if (weather_layout != null && !TextUtils.isEmpty(globalId) && !TextUtils.isEmpty(globalIdSecond) && globalId.equals(globalIdSecond)) {
                        weather_layout.setVisibility(View.GONE);
                    }
                }
            }

        }
    };

    /**
     * 点击扩展按钮的菜单选择
     */
    private void initExpandMenuChoose(NodeButtonBean nodeButtonBean) {
        menu_expand = getView(baseToolBar, Res.getWidgetID("menu_expand"));
        image_frist_meun_expand = getView(baseToolBar, Res.getWidgetID("image_frist_meun_expand"));
        if (nodeButtonBean.navInfoBean.nodeButtonType == 1) {
            image_frist_meun_expand.setVisibility(View.GONE);
        } else {
            image_frist_meun_expand.setVisibility(View.VISIBLE);
            // When the avatar occupies the right slot, only the first icon is shown and gets a
            // 15dp right margin so it does not sit against the screen edge.
            if (AppSettingConfig.personalCenterLocation == 2) {
                menu_expand.setVisibility(View.GONE);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) image_frist_meun_expand.getLayoutParams();
                layoutParams.setMargins(0, 0, Utils.dip2px(getActivity(), 15), 0);
                image_frist_meun_expand.setLayoutParams(layoutParams);
            }
            if (nodeButtonBean.nodeButtonList != null && nodeButtonBean.nodeButtonList.size() > 0
                    && nodeButtonBean.nodeButtonList.get(0).thumbnailsJson != null && nodeButtonBean.nodeButtonList.get(0).thumbnailsJson.size() > 0) {
                // Only the first thumbnail of the first button is used; if none exists,
                // imgFristUrl stays null and is still passed to the image loader.
                imgFristUrl = nodeButtonBean.nodeButtonList.get(0).thumbnailsJson.get(0);
            }
            ImageLoader.getInstance().displayImage(imgFristUrl, image_frist_meun_expand, MyApplication.initDisplayImageOptions(getActivity()));
            image_frist_meun_expand.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The list is re-checked at click time because the listener reads the same
                    // nodeButtonBean object later, not a copy taken at setup.
                    if (nodeButtonBean.nodeButtonList != null && nodeButtonBean.nodeButtonList.size() > 0) {
                        nodeButtonBean.nodeButtonList.get(0).Route(getActivity(), nodeButtonBean.nodeButtonList.get(0));
                    }
                }
            });
            if (nodeButtonBean.nodeButtonList != null && nodeButtonBean.nodeButtonList.size() > 1
                    && nodeButtonBean.nodeButtonList.get(1).thumbnailsJson != null && nodeButtonBean.nodeButtonList.get(1).thumbnailsJson.size() > 0) {
                imgSecondUrl = nodeButtonBean.nodeButtonList.get(1).thumbnailsJson.get(0);
            }
            ImageLoader.getInstance().displayImage(imgSecondUrl, menu_expand, MyApplication.initDisplayImageOptions(getActivity()));
            if (nodeButtonBean.nodeButtonList != null && nodeButtonBean.nodeButtonList.size() == 1) {
                menu_expand.setVisibility(View.GONE);
            }
        }

        if (menu_expand != null) {
            menu_expand.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The popup is used in both layouts where menu_expand stands for the whole
                    // menu: type 1, or the avatar on the right.
                    if (nodeButtonBean.navInfoBean.nodeButtonType == 1 || AppSettingConfig.personalCenterLocation == 2) {
                        //弹出pop
                        MenuPop pop = new MenuPop(getActivity());
                        pop.setData(nodeButtonBean.nodeButtonList);
                        pop.showAsDropDown(menu_expand);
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
        // Pairs with the registration in getLayoutId; without it the anonymous receiver, which
        // holds this fragment, would stay registered after destruction.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(updateReceiver);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Set before super.onCreateView so the value is already in place while the base class
        // builds the view.
        fragment_base = "fragment_base_relative";
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        image_logo = getView(view, Res.getWidgetID("image_logo"));
        top_person_logo = getView(view, Res.getWidgetID("top_person_logo"));
        headerbg_image = getView(view, Res.getWidgetID("headerbg_image"));
        // The header image is sized to the measured top bar height so the fading background
        // exactly covers the bar.
        headerbg_image.getLayoutParams().height = Utils.getSize(top_linear_bar, 1);
        headerbg_image.setVisibility(View.VISIBLE);
        top_gradient_bg = getView(view, Res.getWidgetID("top_gradient_bg"));

        bannerHeight = Utils.dip2px(getActivity(), 103);
        top_gradient_bg.getLayoutParams().height = bannerHeight;

        // A value of 0 or less means no drawable named "header" exists, which the branches below
        // use as "no bundled header image".
        int headerbagId = Res.getMipMapID("header");

        // Header style is chosen in priority order: a remote header image wins (theme 1); next,
        // with no header colour and no drawable, either the headerColor field (theme 2) or plain
        // white (theme 0); then a theme header colour (theme 2); then the bundled drawable (theme
        // 1); otherwise the configured colour (theme 2). Each case starts at alpha 0, so the bar
        // begins transparent.
        if (!TextUtils.isEmpty(AppSettingConfig.getHeaderBarBg())) {
            themeType = 1;
            Glide.with(getActivity()).load(AppSettingConfig.getHeaderBarBg()).into(headerbg_image);
            headerbg_image.setImageAlpha(0);
        } else if (!AppSettingConfig.checkHasHeaderColor() && headerbagId <= 0) {
            if (!TextUtils.isEmpty(AppSettingConfig.headerColor)) {
                setBgColor();
            } else {
                themeType = 0;
                // -1 as an ARGB int is opaque white, the same value as Color.WHITE.
                bgColor = -1;
                headerbg_image.setBackgroundColor(bgColor);
                headerbg_image.setAlpha(0f);
            }

        } else if (AppSettingConfig.theme != null && !TextUtils.isEmpty(AppSettingConfig.theme.headerColor)) {
            setBgColor();
        } else if (headerbagId > 0) {
            themeType = 1;
            headerbg_image.setImageResource(headerbagId);
            headerbg_image.setImageAlpha(0);
        } else {
            setBgColor();
        }

        setTopLogo(true);
        initNavi();

        if (top_person_logo != null) {
            setUserData();

            top_person_logo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent it = new Intent();
                    it.setClassName(getActivity(), "com.android.jsbcmasterapp.user.UserActivity");
                    getActivity().startActivityForResult(it, 1000);
                }
            });
        }

    }

    /**
     * Uses white instead of the configured header colour when DevConfig.isFilter is set, and
     * starts the view fully transparent so the scroll listener can fade it in.
     */
    public void setBgColor() {
        themeType = 2;
        bgColor = DevConfig.isFilter ? Color.WHITE : AppSettingConfig.getHeaderColor();
        headerbg_image.setBackgroundColor(bgColor);
        headerbg_image.setAlpha(0f);
    }

    /**
     * isTop true means the list is near the top, over the transparent header, so light logo
     * variants are used; false uses the normal logo. A configured logo string accepted by
     * JsonUtils.checkStringIsNull is loaded with Glide; otherwise the matching drawable is used
     * only if it exists.
     */
    private void setTopLogo(boolean isTop) {

        if (top_person_logo != null) {
            // A known portrait takes priority over the placeholder, so the avatar does not flicker
            // back to the default icon on every scroll-driven call.
            if (MyApplication.userInfoBean != null && !TextUtils.isEmpty(MyApplication.userInfoBean.userPortrait)) {
                setUserData();
            } else {
                top_person_logo.setImageResource(isTop ? R.mipmap.top_person_logo : R.mipmap.top_person_logo_default);
            }
        }
        if (isTop) {
            String topLogo = AppSettingConfig.getTopLogoLight();
            if (JsonUtils.checkStringIsNull(topLogo)) {
                if (image_logo != null) {
                    Glide.with(getActivity()).load(topLogo).into(image_logo);
                }
            } else {
                int logoID = Res.getMipMapID("applogo_light");
                if (logoID > 0 && image_logo != null) {
                    image_logo.setImageResource(logoID);
                }
            }
        } else {
            String topLogo = AppSettingConfig.getTopLogo();
            if (JsonUtils.checkStringIsNull(topLogo)) {
                if (image_logo != null) {
                    Glide.with(getActivity()).load(topLogo).into(image_logo);
                }
            } else {
                int logoID = Res.getMipMapID("applogo");
                if (logoID > 0 && image_logo != null) {
                    image_logo.setImageResource(logoID);
                }
            }
        }
    }

    /**
     * Needs the "id" argument; without arguments no content fragment is ever embedded. With no
     * network (state 0) the cached list is used directly. Otherwise the server list is cached
     * under "navlist_" + id and its first channel is shown, falling back to the cache when the
     * response is null or empty.
     */
    private void initNavi() {
        if (getArguments() != null) {
            final String id = getArguments().getString("id");
            if (NetTools.getInstance().getNetworkState(getActivity()) == 0) {
                loadCache(id);
            } else {
                HomBiz.getInstance().obtainNavs(getActivity(), id, new HomBiz.OnNavsListener<ChannelItem>() {
                    @Override
                    public void onResult(int errorCode, String message, ArrayList<ChannelItem> navs, List<String> checkedTabs) {
                        if (navs == null || navs.isEmpty()) {
                            loadCache(id);
                        } else {
                            CacheUtils.getInstance().writeObjectToFile(getActivity(), "navlist_" + id, navs);
                            initContentFragment(navs.get(0));
                        }
                    }
                });
            }
        }
    }

    /**
     * Reads the list written by initNavi under the same key; if nothing is cached, the content
     * area is left empty.
     */
    private void loadCache(String id) {
        Object obj = CacheUtils.getInstance().readObjectFromFile(getActivity(), "navlist_" + id);
        if (obj != null) {
            List<ChannelItem> navs = (List<ChannelItem>) obj;
            initContentFragment(navs.get(0));
        }
    }

    private void initContentFragment(ChannelItem channelItem) {
        fragment = RedirectUtil.redirectFromNode(channelItem);
        // The "isAlpha" flag is added only when the child already has an arguments bundle; a child
        // without one gets no flag.
        if (fragment.getArguments() != null) {
            fragment.getArguments().putBoolean("isAlpha", true);
        }
        changeContent(fragment, Res.getWidgetID("content"));
        ((BaseFragment) fragment).listScrollListener = new BaseFragment.OnListScrollListener() {
            int mmRvScrollY = 0;
            int topLinearBarHeight;
            int diffHeight;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy, int totalScrolled) {
                View view = recyclerView.getChildAt(0);
                int[] viewPager_location = new int[2];
                view.getLocationOnScreen(viewPager_location); //获取在屏幕上的绝对坐标
                System.out.println("****viewPager_y:" + viewPager_location[1]);
                // The bar height is measured lazily on the first scroll, when layout has finished;
                // if it still measures 0, it is retried on the next event.
                if (topLinearBarHeight == 0) {
                    topLinearBarHeight = Utils.getSize(top_linear_bar, 1);
                    diffHeight = bannerHeight - topLinearBarHeight;
                }
                // When the first attached child sits at screen y 0, the scroll total resets to 0;
                // otherwise dy is accumulated. This keeps the estimate from drifting when the list
                // returns to the top.
                if (viewPager_location[1] == 0) {
                    mmRvScrollY = 0;
                } else {
                    mmRvScrollY += dy;
                }

                System.out.println("*****************mmRvScrollY****" + mmRvScrollY);

                if (top_search_icon != null && sacn_img != null) {
                    // White search and scan icons and the light logo are used while the scroll
                    // total is less than bannerHeight minus the bar height, that is while the bar
                    // is still over the banner. Past that point, dark icons are set only for the
                    // white theme or filter mode; other themes keep the white icons.
                    if (mmRvScrollY < diffHeight) {
                        top_search_icon.setImageResource(Res.getDrawableID("icon_top_search_white"));
                        sacn_img.setImageResource(Res.getDrawableID("icon_top_scan_white"));
                        top_search_tv.setTextColor(Color.WHITE);
                        head_rl_search.setBackgroundColor(Color.WHITE);
                        head_rl_search.setBgStyle(Color.parseColor("#8CCDDDEA"), Utils.dip2px(getActivity(), 64), Utils.dip2px(getActivity(), 0), Color.parseColor("#33CDDDEA"));

                        setTopLogo(true);
                    } else {
                        if (themeType == 0 || DevConfig.isFilter) {
                            top_search_icon.setImageResource(Res.getMipMapID("icon_search"));
                            sacn_img.setImageResource(Res.getMipMapID("icon_scan"));
                            top_search_tv.setTextColor(Color.argb(255, 185, 185, 185));
                            head_rl_search.setBgStyle(Color.TRANSPARENT, Utils.dip2px(getActivity(), 64), Utils.dip2px(getActivity(), 0.5f), Color.parseColor("#E3E3E3"));
                        }
                        setTopLogo(false);
                    }
                }


                if (top_linear_bar != null && top_search_tv != null && bannerHeight > 0) {
                    // Maps scroll distance linearly onto 0 to 255 over bannerHeight and clamps at
                    // 255. For example, with bannerHeight 309px and 154px scrolled, 154/309*255 =
                    // 127.07, giving 127; the header is then about half opaque and the gradient
                    // has alpha 128/255.
                    double alpha = (mmRvScrollY / (double) (bannerHeight)) * 255d;
                    int intAlpha = (int) alpha;
                    if (intAlpha > 255) {
                        intAlpha = 255;
                    }
                    System.out.println("******alpha:" + intAlpha);
                    if (intAlpha <= 255) {
                        // Only colour themes touch the background. At alpha 0 it is made
                        // transparent so no colour shows through before any scroll.
                        if (bgColor != 0) {
                            if (intAlpha == 0) {
                                headerbg_image.setBackgroundColor(Color.TRANSPARENT);
                            } else {
                                headerbg_image.setBackgroundColor(bgColor);
                            }
                        }


                        // Image themes fade only the bitmap, through image alpha 0 to 255; colour
                        // themes fade the whole view, through alpha 0 to 1.
                        if (themeType == 1) {
                            headerbg_image.setImageAlpha(intAlpha);
                        } else {
                            headerbg_image.setAlpha(intAlpha / 255f);
                        }
                        // The gradient fades out exactly as the header fades in, so the two alphas
                        // always add up to 255.
                        top_gradient_bg.setAlpha((255 - intAlpha) / 255f);
                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState, int totalScrolled, int lastOffset) {

            }
        };
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results return before anything else, including the super call.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // Request 1000 is the user page opened from the avatar, so the avatar is refreshed.
        // Because 1000 is not 4010 or 1, it then also falls through to handleResult.
        if (requestCode == 1000) {
            setUserData();
        }
        if (requestCode == 4010) {
            parseQRCode(data);
        } else if (requestCode == 1) {
            // Request 1 results are only stored on MyApplication's static fields, for other code
            // to read.
            MyApplication.result = resultCode;
            MyApplication.intent = data;
        } else {
            handleResult(0, this, requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * For a logged-in user, shows the cached portrait, or fetches user info and shows that
     * portrait when it arrives. Otherwise, or when the request returns no bean, the logged-out
     * case resets to the default avatar drawable.
     */
    private void setUserData() {
        if (top_person_logo != null && Configs.isLogin(getActivity())) {
            if (MyApplication.userInfoBean != null) {
                ImageLoader.getInstance().displayImage(MyApplication.userInfoBean.userPortrait, top_person_logo, MyApplication.initDisplayImageOptions(getActivity()));
            } else {
                MeBiz.getInstance().getUserInfo(getActivity(), new OnHttpRequestListener<UserInfoBean>() {
                    @Override
                    public void onResult(int errorCode, String errorMsg, UserInfoBean userInfoBean) {
                        if (userInfoBean != null) {
                            ImageLoader.getInstance().displayImage(userInfoBean.userPortrait, top_person_logo, MyApplication.initDisplayImageOptions(getActivity()));
                        }
                    }
                });
            }
        } else {
            if (top_person_logo != null) {
                top_person_logo.setImageResource(R.mipmap.top_person_logo);
            }
        }
    }
}
