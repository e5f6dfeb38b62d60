/*
 * Builds a channel page: a header with a looping banner carousel, a vertically scrolling
 * recommendation ticker, a grid of menu buttons and an ad pager, above a news list in an
 * XRecyclerView. onViewCreated reads the arguments, initView inflates the header and sets up
 * adapters, and initData asks HomBiz.obtainNavNews for ten items after an orderIndex cursor, whose
 * callback spreads the result over the banner, ticker, grid and list. The banner list is padded
 * with a copy of its last item in front and of its first item at the end, so the pager can wrap
 * around. A Handler moves to the next page every 3 seconds, and a page listener jumps from a
 * padding page to its real twin once scrolling settles. Both of these share currentPosition,
 * bannerList and imageList.
 */
package com.android.jsbcmasterapp.sectiongoverment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.activity.search.SearchActivity;
import com.android.jsbcmasterapp.adapter.GridViewAdapter;
import com.android.jsbcmasterapp.adapter.NewsAdapter;
import com.android.jsbcmasterapp.adapter.ViewPagerAdapter;
import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.base.BaseFragment;
import com.android.jsbcmasterapp.listener.OnHttpRequestListener;
import com.android.jsbcmasterapp.listener.OnRecyclerViewScrollListener;
import com.android.jsbcmasterapp.model.ChannelItem;
import com.android.jsbcmasterapp.model.ChildListBean;
import com.android.jsbcmasterapp.model.NavChildBean;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.model.home.HomBiz;
import com.android.jsbcmasterapp.utils.AppSettingConfig;
import com.android.jsbcmasterapp.utils.CacheUtils;
import com.android.jsbcmasterapp.utils.ItemGifColorFilterImageView;
import com.android.jsbcmasterapp.utils.JsonUtils;
import com.android.jsbcmasterapp.utils.ListScrollManager;
import com.android.jsbcmasterapp.utils.ModuleConfig;
import com.android.jsbcmasterapp.utils.MyGridView;
import com.android.jsbcmasterapp.utils.NetTools;
import com.android.jsbcmasterapp.utils.NewsHolderUtil;
import com.android.jsbcmasterapp.utils.PaletteUtils;
import com.android.jsbcmasterapp.utils.TypeUtils;
import com.android.jsbcmasterapp.utils.Utils;
import com.android.jsbcmasterapp.utils.WrapContentHeightViewPager;
import com.android.jsbcmasterapp.view.AdViewPager;
import com.android.jsbcmasterapp.view.ColorInfo;
import com.android.jsbcmasterapp.view.LoadingView;
import com.android.jsbcmasterapp.view.VerticalGestureDetector;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.nostra13.universalimageloader.core.ImageLoader;

import demo.android.com.devlib.utils.DevConfig;
import demo.android.com.devlib.utils.TextFontUtils;

import java.util.ArrayList;
import java.util.List;

import me.crosswall.lib.coverflow.CoverFlow;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Toolbar fields and helpers used here but not declared in this class (tv_title, linear_bar,
 * view_line, getView, listScrollListener, moduleName, the addBar methods) are inherited from
 * BaseFragment or its ancestors.
 */
public class SectionGovermentFragment extends BaseFragment {
    /**
     * Channel id from the arguments; it is sent to obtainNavNews and forms the cache key
     * "newslist_" + id.
     */
    private String id;
    private String  title;
    private boolean isShowTop;
    private ChannelItem channel;
    /**
     * Paging cursor for obtainNavNews: 0 on refresh, otherwise taken from the last loaded list
     * item in initData.
     */
    private long orderIndex;
    private RelativeLayout rl_grid;
    private LinearLayout ll_recommend;
    private WrapContentHeightViewPager viewPager,cardViewPager,imageViewPager;
    /**
     * Buttons per grid page, recomputed in initView as number_columns * columns; the defaults 4
     * and 2 give 8.
     */
    private int item_grid_num = 8;
    private int number_columns = 4;
    private int columns = 2;
    private LinearLayout ll_dot;
    private LinearLayout banner_dot;
    private View divider;  //viewpager下的分割线
    private TextView tv_reload;
    private FrameLayout frameLayout;
    private View header;
    private LinearLayout ll_no_data,ll_no_net;
    /**
     * Grid entries; when a public service id is set it also holds the "all apps" tile and the
     * extra stored apps added by setGridView.
     */
    private List< NewsListBean > menuList = new ArrayList<>();
    /**
     * One MyGridView per grid page, handed to mAdapter.
     */
    private List < View > gridList = new ArrayList<>();
    /**
     * Banner page views, kept in the same order and count as bannerList, padding copies included;
     * the wrap-around logic in initPagerScrollListener depends on that.
     */
    private List < View > imageList = new ArrayList<>();
    /**
     * Starts at 1 because page 0 is the padding copy and the first real banner sits at page 1.
     */
    private int bannerCurIndex = 1;  //banner选择的角标
    private int curIndex = 0;        //选择的菜单角标
    /**
     * Chooses which of the two banner pagers the auto-advance Handler moves.
     */
    private boolean isCardBanner = false;
    /**
     * Banners from the last refresh; with two or more entries it is [last, real..., first].
     */
    private ArrayList< NewsListBean > bannerList = new ArrayList<>();
    private VerticalGestureDetector gesture;  //竖向手势滑动
    private View view_recommend;
    private ViewFlipper viewFlipper_recommend;
    private ImageView hot_recommend_img;   //竞闻看看
    private ViewPagerAdapter mAdapter;
    private ViewPagerAdapter imageAdapter;
    private LoadingView loading_view;
    private AdViewPager ad_imageview;
    /**
     * Copied from bannerList.get(0) during banner building; a value of 1 starts the auto-advance
     * loop.
     */
    public int bannerAutoPlay;
    /**
     * Screen width times banner ratio, set in setGridPosition and passed on with each scroll
     * event.
     */
    int bannerHeight;
    private XRecyclerView recyclerView;
    private RelativeLayout rl_out_title;
    private TextView tv_out_title;

    /**
     * List content shared with sectionAdapter.list; a refresh clears it and load-more appends to
     * it.
     */
    private ArrayList<NewsListBean> sectionList = new ArrayList<>(); //内容列表
    private RelativeLayout head_rl_search,rl_banner;
    private int layout_id;


    /**
     * Set from the arguments and overridden by the channel's own flag; together with the home
     * module style it decides whether the search bar shows.
     */
    public boolean isHideSearch = false;//是否隐藏搜索框


    @Override
    protected int getLayoutId() {
        // The toolbar is set up here, before the layout id is returned, and the id is kept in
        // layout_id.
        standToolBarCenter();
        addBarCenter(LayoutInflater.from(getActivity()).inflate(Res.getLayoutID("title_layout"), null));
        addBarRight(LayoutInflater.from(getActivity()).inflate(Res.getLayoutID("default_back_layout"), null));


        layout_id = Res.getLayoutID("fragment_sectiongoverment_list");
        return layout_id;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The arguments are read before initView because initView uses channel, title, isShowTop
        // and isHideSearch; a ChannelItem in the arguments overrides the separate isHideSearch
        // flag.
        super.onViewCreated(view, savedInstanceState);
        if(getArguments() != null){
            id = getArguments().getString("id");
            isShowTop = getArguments().getBoolean("isShowTop");
            title = getArguments().getString("title");
            isHideSearch = getArguments().getBoolean("isHideSearch");
            channel = (ChannelItem) getArguments().getSerializable("ChannelItem");
            if(channel != null){
                isHideSearch = channel.isHideSearch;
            }
        }
        initView(view);
        loading_view.loading(true);
        initData(false);
        initListener();
    }

    private void initView(View view){
        // A blank ChannelItem stands in when none was passed, so the row and column reads below
        // have an object to read; a count of 0 falls back to the defaults. Example: buttonRowCount
        // 5 and buttonColumnCount 0 give 5 grid columns, 2 for the other factor, and 10 buttons
        // per page.
        if(channel == null){
            channel = new ChannelItem();
        }
        number_columns = channel.buttonRowCount == 0 ? 4 : channel.buttonRowCount;
        columns =  channel.buttonColumnCount == 0 ? 2 : channel.buttonColumnCount;
        item_grid_num = number_columns * columns;
        recyclerView = (XRecyclerView) view.findViewById(Res.getWidgetID("recyclerView"));
        if(!TextUtils.isEmpty(title)){
            tv_title.setText(title);
        }
        // linear_bar may be absent from the inherited layout, so it is checked; a hidden bar
        // leaves view_line as it was.
        if(linear_bar != null){
            if(isShowTop){
                linear_bar.setVisibility(View.VISIBLE);
                view_line.setVisibility(View.VISIBLE);
            }else{
                linear_bar.setVisibility(View.GONE);
            }
        }

        ll_no_data = (LinearLayout) view.findViewById(Res.getWidgetID("ll_no_data"));
        ll_no_net = (LinearLayout) view.findViewById(Res.getWidgetID("ll_no_net"));
        tv_reload = (TextView) view.findViewById(Res.getWidgetID("tv_reload"));

        // The recycler and its adapter are set up before the header is built and attached at the
        // end of this method.
        setRecyclerViewType();
        header = LayoutInflater.from(getActivity()).inflate(Res.getLayoutID("sectiongoverment_list_header"),null);

        ll_recommend = (LinearLayout) header.findViewById(Res.getWidgetID("ll_recommend"));
        hot_recommend_img = (ImageView) header.findViewById(Res.getWidgetID("hot_recommend_img"));
        gesture = (VerticalGestureDetector) header.findViewById(Res.getWidgetID("gesture"));
        frameLayout = (FrameLayout) header.findViewById(Res.getWidgetID("frame_layout"));
        rl_banner = (RelativeLayout) header.findViewById(Res.getWidgetID("rl_banner"));
        rl_grid = (RelativeLayout) header.findViewById(Res.getWidgetID("rl_grid"));
        cardViewPager = (WrapContentHeightViewPager) header.findViewById(Res.getWidgetID("cardViewPager"));
        imageViewPager = (WrapContentHeightViewPager) header.findViewById(Res.getWidgetID("imageViewPager"));
        banner_dot = (LinearLayout) header.findViewById(Res.getWidgetID("banner_dot"));
        rl_out_title = (RelativeLayout) header.findViewById(Res.getWidgetID("rl_out_title"));
        tv_out_title = (TextView) header.findViewById(Res.getWidgetID("tv_title"));
        viewPager = (WrapContentHeightViewPager) header.findViewById(Res.getWidgetID("viewPager"));
        ll_dot = (LinearLayout) header.findViewById(Res.getWidgetID("ll_dot"));
        divider = header.findViewById(Res.getWidgetID("divider"));
        loading_view = (LoadingView) getView(view,Res.getWidgetID("loading_view"));
        ad_imageview = (AdViewPager) getView(header,Res.getWidgetID("ad_imageview"));
        head_rl_search= (RelativeLayout) getView(header, Res.getWidgetID("head_rl_search"));
        // The search bar shows only when the "home" module uses the "topbar" style and this
        // channel does not hide search.
        if("topbar".equals(ModuleConfig.modulesMap.get("home").getStyle()) && !isHideSearch){
            head_rl_search.setVisibility(View.VISIBLE);
        }else{
            head_rl_search.setVisibility(View.GONE);
        }

        // The divider stays hidden until a response brings grid content.
        divider.setVisibility(View.GONE);
        // The grid pager adapter is created once; each setGridView call hands it a new list of
        // pages.
        mAdapter = new ViewPagerAdapter();
        viewPager.setAdapter(mAdapter);
        // Added as a recycler header, so the whole header scrolls together with the news list.
        recyclerView.addHeaderView(header);
    }

    private void setBannerAdapter(int bannerStyle,int bannerTitlePosition){
        // Styles 2 and 3 use the full-width imageViewPager; every other style uses cardViewPager
        // with a cover-flow effect. A new adapter is made on each refresh.
        imageAdapter = new ViewPagerAdapter();
        this.bannerTitlePosition = bannerTitlePosition;
        if(bannerStyle == 2 || bannerStyle == 3){
            imageViewPager.setAdapter(imageAdapter);
            cardViewPager.setVisibility(View.GONE);
            imageViewPager.setVisibility(View.VISIBLE);
            isCardBanner = false;
            initPagerScrollListener(imageViewPager);

        }else{
            cardViewPager.setAdapter(imageAdapter);
            cardViewPager.setVisibility(View.VISIBLE);
            imageViewPager.setVisibility(View.GONE);
            rl_out_title.setVisibility(View.GONE);
            isCardBanner = true;
            initPagerScrollListener(cardViewPager);
        }

        // Title position 0 means the title sits inside the image area, so the shared outside title
        // row is shown only then.
        if(!isCardBanner){   //不是卡片型，是普通型
            if(bannerTitlePosition == 0){
                rl_out_title.setVisibility(View.VISIBLE);
            }else{
                rl_out_title.setVisibility(View.GONE);
            }
            addNormalBannerData();
        }else{
            addCardBannerData();
        }

        // This check follows the builders because they set bannerAutoPlay from bannerList.get(0),
        // which with two or more banners is the copy of the last real banner.
        if(bannerAutoPlay == 1){
            setLoop();
        }else{
            // Clearing isStart lets a later refresh with autoplay start the loop again, and
            // removing message 1 stops a pending advance.
            isStart = false;
            handler.removeMessages(1);
        }
    }

    //设置竞闻推荐和功能位置图标的位置
    private void setGridPosition() {
        // Needs a non-empty bannerList, which both callers check. Example: screen width 1080 and
        // ratio 0.5 give bannerHeight 540.
        NewsListBean node = bannerList.get(0);
        bannerHeight = (int) (MyApplication.width * node.bannerRatio);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rl_grid.getLayoutParams();
        // With 4 columns the grid gets a shadow background, 10dp side margins and a -28dp top
        // margin, so it overlaps the bottom of the banner; otherwise it gets no background and
        // zero margins.
        rl_grid.setBackground( number_columns == 4 ? Res.getDrawable("shadow_shape") :null);
        int rl_grid_left = number_columns == 4 ? Utils.dip2px(getActivity(), 10) : 0;
        int rl_grid_top = number_columns == 4 ? -Utils.dip2px(getActivity(), 28) : 0;
        layoutParams.setMargins(rl_grid_left, rl_grid_top, rl_grid_left,0);
    }

    /**
     * Last selected banner page, written by the page listener and read by the Handler to choose
     * the next page.
     */
    int currentPosition;
    /**
     * The Handler is created on the fragment's thread and runs its messages there, which is the
     * main thread for a fragment.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Message 1 moves one page forward and posts itself again after 3000 ms, so a single
            // pending message keeps the loop running until it is removed.
            if (msg.what == 1) {

                if(!isCardBanner){
                    imageViewPager.getCurrentItem();
                    imageViewPager.setCurrentItem(currentPosition + 1);
                }else{
                    cardViewPager.getCurrentItem();
                    cardViewPager.setCurrentItem(currentPosition+1);
                }
                sendEmptyMessageDelayed(1, 3000);
            }
        }
    };
    public boolean  flag = true;
    /**
     * Guards setLoop so that repeated refreshes do not start a second chain of messages.
     */
    private boolean isStart = false;
    private void setLoop() {
        if(!isStart) {
            handler.sendEmptyMessageDelayed(1, 3000);
            ViewPagerTouchEvent();
            isStart = true;
        }
    }

    public void ViewPagerTouchEvent() {
        imageViewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only imageViewPager gets this listener. Down and move cancel the pending
                // advance, and up schedules a new one 3 s later; returning false leaves the swipe
                // to the pager itself.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        handler.removeMessages(1);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        handler.removeMessages(1);
                        break;
                    case MotionEvent.ACTION_UP:
                        handler.sendEmptyMessageDelayed(1, 3000);
                        break;
                }
                return false;
            }
        });

    }

    /**
     * Uses the padding pages to wrap. Example with real banners A, B, C: the pages are [C, A, B,
     * C, A] and size is 5. Settling on page 0 jumps to page 3 (real C), and settling on page 4
     * jumps to page 1 (real A). The jumps pass false so no animation shows.
     */
    private void initPagerScrollListener(final WrapContentHeightViewPager viewPager){
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                switch (state) {
                    case ViewPager.SCROLL_STATE_IDLE:
                        if (currentPosition == 0) {
                            viewPager.setCurrentItem(imageList.size() - 2, false);
                        } else if (currentPosition == imageList.size() - 1) {
                            viewPager.setCurrentItem(1, false);
                        }
                        break;
                }
            }
        });
    }

    private NewsAdapter sectionAdapter;
    private void setRecyclerViewType(){
        // A vertical list backed by NewsAdapter. Scroll events go to the inherited
        // listScrollListener, when one is set, and onScrolled also passes bannerHeight.
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        sectionAdapter = new NewsAdapter(getActivity());
        recyclerView.setAdapter(sectionAdapter);
        ListScrollManager.listenerRecyclerViewScroll(recyclerView, new OnRecyclerViewScrollListener() {
            int mmRvScrollY = 0;
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState,int dx, int dy) {
                if(listScrollListener != null){
                    listScrollListener.onScrollStateChanged(recyclerView,newState,dx,dy);

                }
            }

            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                if(listScrollListener != null) {

                    listScrollListener.onScrolled(view,dx,dy,bannerHeight);
                }

            }
        });
    }

    private void initListener(){
        // Reload and pull-to-refresh both call initData(false), which restarts from the first
        // page; load-more calls initData(true), which appends.
        tv_reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initData(false);
            }
        });

        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
             initData(false);
            }

            @Override
            public void onLoadMore() {
                initData(true);
            }
        });
        head_rl_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(),SearchActivity.class));
            }
        });
    }

    private void initData(final boolean isMore){
        // Offline with nothing loaded, the refresh indicator is stopped at once, but the request
        // below is still sent. ll_no_net is only ever hidden in this class.
        if(NetTools.getInstance().getNetworkState(getActivity()) == 0 && sectionList.size() == 0){
            refreshComplete(isMore);
        }else{
            ll_no_net.setVisibility(View.GONE);
        }
        // The cursor comes from the last list item: a ChildListBean gives its navInfo.id, any
        // other item gives its orderIndex. An empty list or a refresh gives 0.
        if(isMore){
            if(sectionList != null && !sectionList.isEmpty()) {
                NewsListBean nodeBean = sectionList.get(sectionList.size()-1);
                if(nodeBean instanceof ChildListBean){
                    ChildListBean childrenBean = (ChildListBean)nodeBean;
                    orderIndex = childrenBean.navInfo.id;
                }else{
                    orderIndex = nodeBean.orderIndex;
                }
            } else{
                orderIndex = 0;
            }
        }else{
            orderIndex = 0;
        }

        HomBiz.getInstance().obtainNavNews(getActivity(), id, orderIndex, 10, new OnHttpRequestListener<NavChildBean>() {
            @Override
            public void onResult(int stateCode, String message, NavChildBean entity) {
                // The indicator is stopped before the result is handled, whatever the result.
                refreshComplete(isMore);
                // When a refresh fails, the cached entity for this id is used instead; a refresh
                // that succeeds overwrites that cache. Load-more neither reads nor writes the
                // cache.
                if (entity == null && !isMore){
                    entity = CacheUtils.getInstance().loadNewslistCache(getActivity(), id);
                }
                if (entity != null) {
                    if(!isMore){
                        CacheUtils.getInstance().writeObjectToFile(getActivity(),"newslist_" + id,entity);
                    }

                    //banner处理
                    if(entity.topBanners != null && entity.topBanners.size() != 0){
                        // Banners are rebuilt only on refresh. Example: [A, B, C] becomes [C, A,
                        // B, C, A]. A single banner gets no padding.
                        if(!isMore){
                            bannerList.clear();
                            bannerList.addAll(entity.topBanners);
                            if(bannerList.size() >= 2){
                                NewsListBean firstBanner = bannerList.get(0);
                                NewsListBean lastBanner = bannerList.get(bannerList.size()-1);
                                bannerList.add(firstBanner);
                                bannerList.add(0,lastBanner);
                            }
                            // Style and title position come from the first real banner,
                            // topBanners.get(0), not from padded index 0.
                            setBannerAdapter(entity.topBanners.get(0).bannerStyle,entity.topBanners.get(0).bannerTitlePosition);
                        }
                    }else if(!isMore){
                        rl_out_title.setVisibility(View.GONE);
                    }

                    if(entity.square != null){
                        if(entity.square.squareLines != null && entity.square.squareLines.size() > 0){
                            if(!isMore){
                                ll_recommend.setVisibility(View.VISIBLE);
                                // The old ticker is removed before setRecommend adds a new one, so
                                // ticker views do not pile up over refreshes.
                                frameLayout.removeAllViews();
                                setRecommend(entity.square.squareLines);

                            }
                        }else if(!isMore){
                            ll_recommend.setVisibility(View.GONE);
                        }

                        // The recommendation icon is loaded only when JsonUtils.checkStringIsNull
                        // accepts nodePic.
                        if(entity.square.squareStyle != null && JsonUtils.checkStringIsNull(entity.square.squareStyle.nodePic)){
                            ImageLoader.getInstance().displayImage(entity.square.squareStyle.nodePic,hot_recommend_img, MyApplication.initDisplayImageOptions(getActivity()));
                        }
                    }else if(!isMore){
                        ll_recommend.setVisibility(View.GONE);
                    }
                    // Load-more leaves menuList as it was but still rebuilds the grid. If there is
                    // no menu but a public service id other than "0" is set, the grid is still
                    // built, holding the "all apps" tile and stored apps.
                    if (entity.menuList != null && entity.menuList.size() > 0) {
                        if (!isMore) {
                            menuList.clear();
                            menuList.addAll(entity.menuList);

                        }

                        setGridView();
                        rl_grid.setVisibility(View.VISIBLE);
                        divider.setVisibility(View.VISIBLE);
                    } else if (!TextUtils.isEmpty(AppSettingConfig.publicServiceId) && !"0".equals(AppSettingConfig.publicServiceId)) {  //当menuList不存在，但是又开启了全部应用
                        setGridView();
                        rl_grid.setVisibility(View.VISIBLE);
                        divider.setVisibility(View.VISIBLE);
                    } else if (!isMore) {
                        rl_grid.setVisibility(View.GONE);
                        divider.setVisibility(View.GONE);
                    }

                    // The ad pager is reloaded with every response, load-more included.
                    ad_imageview.loadData(entity.turnPieceList);
                    if(!isMore){
                        if(channel != null ){
                            // Tells other components about this channel's top-menu data, keyed by
                            // the channel's global id, or by its numeric id when the global id is
                            // empty.
                            LocalBroadcastManager.getInstance(getActivity())
                                    .sendBroadcast(new Intent("com.android.jsbcmasterapp.fragment.update_top_menu_data_action")
                                            .putExtra("data",entity.nodeButtonBean)
                                            .putExtra("id", TextUtils.isEmpty(channel.getGlobalId()) ? String.valueOf(channel.id) : channel.getGlobalId()));
                        }
                        // Clearing only on refresh is what makes load-more append.
                        sectionList.clear();

                    }

                    // Child entries go in before articles. The adapter is given sectionList
                    // itself, so both hold the same list.
                    if(entity.childList != null && entity.childList.size() != 0){
                        sectionList.addAll(entity.childList);
                        sectionAdapter.list = sectionList;
                        sectionAdapter.notifyDataSetChanged();

                    }

                    if(entity.articles != null && entity.articles.size() != 0){
                        sectionList.addAll(entity.articles);
                        sectionAdapter.list = sectionList;
                        sectionAdapter.notifyDataSetChanged();

                    }
                    // An empty list after a response hides the banner and grid along with it, even
                    // if banners arrived, and shows the no-data view.
                    if(sectionList.size() > 0){
                        rl_banner.setVisibility(View.VISIBLE);
                        ll_no_data.setVisibility(View.GONE);
                    }else{
                        rl_banner.setVisibility(View.GONE);
                        rl_grid.setVisibility(View.GONE);
                        ll_no_data.setVisibility(View.VISIBLE);
                    }
                }else if(!isMore) {
                    // When a refresh fails and there is no cache, the no-data view shows only if
                    // nothing is on screen yet; any content already loaded stays.
                    if(sectionList.size() == 0){
                        rl_banner.setVisibility(View.GONE);
                        rl_grid.setVisibility(View.GONE);
                        ll_no_data.setVisibility(View.VISIBLE);
                    }

                }
                // The loading overlay is cleared after any response.
                loading_view.loading(false);
            }
        });
    }

    /**
     * 设置竞闻推荐
     * @param squareLines
     */
    private void setRecommend(final ArrayList< NewsListBean > squareLines) {
        // The gesture callbacks read the viewFlipper_recommend field when they fire, so they act
        // on the ticker built below. Stopping and starting again restarts the flip interval. The
        // animations chosen by a swipe stay in place for later automatic flips.
        gesture.setOnGesture(new VerticalGestureDetector.OnGesture() {
            @Override
            public void up() {    //向上滑动，显示下一条
                viewFlipper_recommend.stopFlipping();
                viewFlipper_recommend.setInAnimation(getActivity(), Res.getAnimID("in_bottomtop"));
                viewFlipper_recommend.setOutAnimation(getActivity(), Res.getAnimID("out_bottomtop"));
                viewFlipper_recommend.showNext();
                viewFlipper_recommend.startFlipping();
            }
            @Override
            public void right() {

            }
            @Override
            public void left() {

            }
            @Override
            public void down() {   //向下滑动，显示上一条
                viewFlipper_recommend.stopFlipping();
                viewFlipper_recommend.setInAnimation(getActivity(), Res.getAnimID("in_topbottom"));
                viewFlipper_recommend.setOutAnimation(getActivity(), Res.getAnimID("out_topbottom"));
                viewFlipper_recommend.showPrevious();
                viewFlipper_recommend.startFlipping();
            }
        });
        // A new ticker layout is inflated on each refresh and goes into the frame that initData
        // just cleared.
        view_recommend = LayoutInflater.from(getActivity()).inflate(Res.getLayoutID("flipp_layout"), null);
        viewFlipper_recommend = (ViewFlipper) view_recommend.findViewById(Res.getWidgetID("homepage_notice_recommend"));
        frameLayout.addView(view_recommend);
        addFilViewCup(squareLines);
    }

    private void addFilViewCup(
            ArrayList< NewsListBean > header_recommend_list) {
        // Adds one text view per line. The ticker flips by itself every 4 s only when there are at
        // least two lines; a single line stays put.
        for (int i = 0; i < header_recommend_list.size(); i++) {
            addLayout(header_recommend_list.get(i));
        }
        //设置多条竞闻推荐的循环滚动效果
        if (header_recommend_list.size() > 1) {
            viewFlipper_recommend.setInAnimation(getActivity(), Res.getAnimID("in_bottomtop"));
            viewFlipper_recommend.setOutAnimation(getActivity(), Res.getAnimID("out_bottomtop"));
            viewFlipper_recommend.setFlipInterval(4000);
            viewFlipper_recommend.startFlipping();

        }
    }

    private void addLayout(final NewsListBean bean) {
        // Tapping a line opens its target through the bean's Route method.
        View view = LayoutInflater.from(getActivity()).inflate(Res.getLayoutID("text_recommend"), null);
        TextView tv = (TextView) view.findViewById(Res.getWidgetID("tv_title"));
        tv.setText(bean.title);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bean.Route(getActivity(), bean);
            }
        });
        viewFlipper_recommend.addView(view);

    }

    private void refreshComplete(boolean isMore){
        // Stops whichever indicator matches the kind of request: load-more or pull-to-refresh.
        if(isMore){
            recyclerView.loadMoreComplete();
        }else{
            recyclerView.refreshComplete();
        }
    }


    /**
     * 0 puts the title over the image using the shared title row; any other value puts the title
     * and a position counter inside each page below the image.
     */
    public  int bannerTitlePosition = 0;
    private void addNormalBannerData(){
        // Builds one page for every bannerList entry, padding copies included, so imageList keeps
        // the same indices as bannerList.
        if(bannerList != null && bannerList.size() > 0){
            setGridPosition();
            imageList.clear();
            for(int i = 0;i < bannerList.size(); i++){
                View view;
                NewsListBean node = bannerList.get(i);
                if(i == 0){
                    bannerAutoPlay = node.bannerAutoPlay;
                }
                if(bannerTitlePosition == 0){  //图片内标题
                    // Style 3 gets a title bar inset 15dp on each side; the others get a
                    // full-width one. Both are 50dp tall and pinned to the bottom.
                    if(node.bannerStyle == 3){  //新频道页面第五套样式背景设置
                        view = LayoutInflater.from(getActivity()).inflate(Res.getLayoutID("item_header_banner_five_style"), null);
                        rl_out_title.setBackgroundResource(Res.getMipMapID("news_shadow_five_style"));
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,Utils.dip2px(getActivity(),50));
                        layoutParams.setMargins(Utils.dip2px(getActivity(),15),0,Utils.dip2px(getActivity(),15),0);
                        layoutParams.alignWithParent = true;
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        rl_out_title.setLayoutParams(layoutParams);
                    }else{
                        view = LayoutInflater.from(getActivity()).inflate(Res.getLayoutID("item_header_banner"), null);
                        rl_out_title.setBackgroundResource(Res.getMipMapID("news_shadow"));
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,Utils.dip2px(getActivity(),50));
                        layoutParams.setMargins(Utils.dip2px(getActivity(),0),0,Utils.dip2px(getActivity(),0),0);
                        layoutParams.alignWithParent = true;
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        rl_out_title.setLayoutParams(layoutParams);
                    }

                }else{  //图片下标题
                    if(node.bannerStyle == 3){  //新频道页面第五套样式背景设置
                        view = LayoutInflater.from(getActivity()).inflate(Res.getLayoutID("item_header_banner_five_style_title_bottom"), null);
                    }else{
                        view = LayoutInflater.from(getActivity()).inflate(Res.getLayoutID("item_header_banner_title_bottom"), null);
                    }
                    TextView tv_title = (TextView) view.findViewById(Res.getWidgetID("tv_title"));
                    TextView tv_position = (TextView) view.findViewById(Res.getWidgetID("tv_position"));
                    tv_title.setText(node.title);
                    TextFontUtils.setFonts(getActivity(), tv_title);
                    // Example with three real banners (size 5): pages 0 to 3 show "0/3" to "3/3"
                    // and page 4 shows no counter. Page 0 is replaced by page 3 once scrolling
                    // settles.
                    if(i <= bannerList.size() - 2){
                        tv_position.setText(i + "/" + (bannerList.size() - 2));
                    }

                }
                ItemGifColorFilterImageView shadow = (ItemGifColorFilterImageView) view.findViewById(Res.getWidgetID("image_news_shadow"));
                final ItemGifColorFilterImageView imageView = (ItemGifColorFilterImageView) view.findViewById(Res.getWidgetID("image"));
                // Each image is screen width wide and width times bannerRatio tall, the same sum
                // that gives bannerHeight.
                ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                layoutParams.width = MyApplication.width;
                layoutParams.height = (int) (MyApplication.width * node.bannerRatio);
                imageView.setLayoutParams(layoutParams);
                if (node.thumbnailsJson != null && node.thumbnailsJson.size() > 0) {
                    loadImageAndParseColor(node.thumbnailsJson.get(0), i, imageView, shadow,node.bannerStyle == 3);
                }
                // The captured index is used on click. A padding entry holds the same bean object
                // as its real twin, so both route to the same place.
                final int finalI = i;
                RelativeLayout rl_in_title = (RelativeLayout) view.findViewById(Res.getWidgetID("rl_in_title"));
                // The inner title is hidden in this mode because the shared outside title row is
                // used instead.
                if (rl_in_title != null) {
                    rl_in_title.setVisibility(View.GONE);
                }
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NewsListBean bannerBean = bannerList.get(finalI);
                        bannerBean.Route(getActivity(), bannerBean);
                    }
                });

                imageList.add(view);
                // Runs on each pass, so the adapter, the starting page and the dot row are handed
                // the list as it grows. After the last pass they cover every page, starting on
                // page 1, the first real banner, whenever there are two or more pages.
                imageAdapter.add(imageList);
                imageViewPager.setCurrentItem(imageList.size() >=2 ? 1 : 0);
                setBannerDot(bannerList.size(),node);
            }
        }
    }

    private void loadImageAndParseColor(final String url,final int index, final ItemGifColorFilterImageView imageView, final ItemGifColorFilterImageView shadow, boolean isFillet){
        // With the corner setting at 0, or in the "colorbg" module, the shadow layer gets square
        // corners and center-crop placeholders.
        if(AppSettingConfig.corner == 0 || !TextUtils.isEmpty(moduleName) && moduleName.equals("colorbg")){
            GenericDraweeHierarchy hierarchy = GenericDraweeHierarchyBuilder.newInstance(getActivity().getResources()).setRoundingParams(RoundingParams.fromCornersRadius(0)).setPlaceholderImageScaleType(ScalingUtils.ScaleType.CENTER_CROP).build();
            shadow.setHierarchy(hierarchy);
        }

        imageView.picLoadListener = new ItemGifColorFilterImageView.OnPicLoadListener() {
            @Override
            public void loadComplate(int status, int colorResult, Bitmap bitmap) {
                // Only in the "colorbg" module, once a bitmap arrives. The palette colour is
                // worked out for real pages only, not for the first or last index. Only index 1,
                // the first real banner, broadcasts the colour and tints the search bar, grey when
                // DevConfig.isFilter is set. With a single banner there is no index 1, so nothing
                // is broadcast.
                if(bitmap != null  && !TextUtils.isEmpty(moduleName) && moduleName.equals("colorbg")){
                    int color = 0;
                    ColorInfo colorInfo = new ColorInfo();
                    if(index != 0 && index != bannerList.size() - 1){
                        colorInfo.setImgUrl(url);
                        color = PaletteUtils.parseColor(bitmap);
                        colorInfo.setVibrantColor(color);
                    }


                    if(index >= 1 && index == 1){
                        //广播通知首页更新颜色
                        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent("com.android.jsbcmasterapp.fragment.update_color_action").putExtra("color_bg",color));
                        if(DevConfig.isFilter){
                            head_rl_search.setBackgroundColor(Color.GRAY);
                        } else{
                            head_rl_search.setBackgroundColor(color);
                        }
                    }
                }
            }

        };
        // The listener is set before the load starts, so it is in place when the bitmap arrives.
        NewsHolderUtil.showBannerImage(getActivity(), imageView, url, true,false, moduleName);
    }


    private void addCardBannerData(){
        // Builds the same padded page list as the normal mode, but for cardViewPager. Here the
        // adapter gets the list once after the loop, and no dot row is made.
        if(bannerList == null || bannerList.size() == 0) {
            return;
        }
        setGridPosition();
        imageList.clear();
        for(int i = 0;i < bannerList.size(); i++) {
            View view;
            NewsListBean node = bannerList.get(i);
            if(i == 0){
                bannerAutoPlay = node.bannerAutoPlay;
            }
            // Title position 0 shows the title inside the card; otherwise the title and counter
            // sit below it, numbered as in addNormalBannerData.
            if(bannerTitlePosition == 0){
                view =  LayoutInflater.from(getActivity()).inflate(Res.getLayoutID("item_header_banner"),null);
                RelativeLayout rl_in_title = (RelativeLayout) view.findViewById(Res.getWidgetID("rl_in_title"));
                rl_in_title.setVisibility(View.VISIBLE);
            }else{
                view = LayoutInflater.from(getActivity()).inflate(Res.getLayoutID("item_header_banner_title_bottom"),null);
                TextView tv_title = (TextView) view.findViewById(Res.getWidgetID("tv_title"));
                TextView tv_position = (TextView) view.findViewById(Res.getWidgetID("tv_position"));
                tv_title.setText(node.title);
                TextFontUtils.setFonts(getActivity(),tv_title);
                if(i <= bannerList.size() - 2){
                    tv_position.setText(i + "/" + (bannerList.size() - 2));
                }


            }
            ItemGifColorFilterImageView shadow = (ItemGifColorFilterImageView) view.findViewById(Res.getWidgetID("image_news_shadow"));
            final ItemGifColorFilterImageView imageView = (ItemGifColorFilterImageView) view.findViewById(Res.getWidgetID("image"));
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            layoutParams.width = MyApplication.width;
            layoutParams.height = (int) (MyApplication.width * node.bannerRatio);
            imageView.setLayoutParams(layoutParams);
            if (node.thumbnailsJson != null && node.thumbnailsJson.size() > 0) {
                loadImageAndParseColor(node.thumbnailsJson.get(0), i, imageView, shadow,false);

            }
            TextView tv_in_title = (TextView)view.findViewById(Res.getWidgetID("tv_in_title"));
            if(tv_in_title != null){
                tv_in_title.setText(node.title);
            }
            final int finalI = i;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NewsListBean bannerBean = bannerList.get(finalI);
                    bannerBean.Route(getActivity(), bannerBean);
                }
            });

            imageList.add(view);

        }

        imageAdapter.add(imageList);
        // Keeping three pages alive on each side and not clipping children lets the cards next to
        // the current one show beside it.
        cardViewPager.setOffscreenPageLimit(3);
        cardViewPager.setClipChildren(false);
        cardViewPager.setCurrentItem(imageList.size() >=2 ? 1 : 0);
        // The style is read from padded index 0. Style 1 takes its margin from a dimension
        // resource; other styles pass a fixed margin of 10 and a scale of 0 to the cover flow.
        if(bannerList.get(0).bannerStyle == 1){
            new CoverFlow.Builder()
                    .with(cardViewPager)
                    .pagerMargin(getResources().getDimensionPixelSize(Res.getDimenID("pager_margin")))
                    .spaceSize(getResources().getDimensionPixelSize(Res.getDimenID("pager_spacesize")))
                    .build();
        } else{
            new CoverFlow.Builder()
                    .with(cardViewPager)
                    .pagerMargin(10.0f)
                    .scale(0.0f)
                    .spaceSize(getResources().getDimensionPixelSize(Res.getDimenID("pager_spacesize")))
                    .build();
        }
    }

    private void setBannerDot(int count,final NewsListBean node){
        // With fewer than two pages no dots are made. Otherwise one dot is made per page, and the
        // first and last are hidden because they stand for padding pages, so the visible dots
        // match the real banners.
        if(count < 2)
            return;
        banner_dot.removeAllViews();
        for(int i=0 ;i< count;i++){
            View view = LayoutInflater.from(getActivity()).inflate(Res.getLayoutID("banner_dot"),null);
            if(i == 0 || i==count -1){
                view.setVisibility(View.GONE);
            }
            banner_dot.addView(view);
        }
        // Dot 1, the first real banner, starts highlighted.
        View dot_view = banner_dot.getChildAt(1).findViewById(Res.getWidgetID("iv_dot"));
        dot_view.setBackgroundResource(Res.getDrawableID("circle_red_shape"));
        setShapeColor(dot_view);
        // The outside title text shows only when the grid is not 4 columns. With 4 columns the
        // dots are centred across the full width and the title row gets a 50dp bottom margin to
        // clear the grid overlap.
        tv_out_title.setVisibility(number_columns != 4 ? View.VISIBLE : View.GONE);
        tv_out_title.setText(node.title);
        if(number_columns == 4){
            banner_dot.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            banner_dot.setGravity(Gravity.CENTER_HORIZONTAL);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rl_out_title.getLayoutParams();
            layoutParams.setMargins(0,0,0,Utils.dip2px(getActivity(),50));
        }

        // This single listener sits beside the one added in initPagerScrollListener. The page
        // position indexes both the dot row and bannerList, so it moves the highlight from
        // bannerCurIndex to the new page and updates the title.
        imageViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                banner_dot.getChildAt(bannerCurIndex).findViewById(Res.getWidgetID("iv_dot")).setBackgroundResource(Res.getDrawableID("circle_white_shape"));
                View view = banner_dot.getChildAt(position).findViewById(Res.getWidgetID("iv_dot"));
                view.setBackgroundResource(Res.getDrawableID("circle_red_shape"));
                setShapeColor(view);
                bannerCurIndex = position;

                tv_out_title.setText(bannerList.get(position).title);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 设置菜单
     */
    List<NewsListBean> moreAppDatas = new ArrayList<>();
    /**
     * Rebuilds the grid pages from menuList. When a public service id is set, the extra apps and
     * the "all apps" tile from an earlier call are removed first, so repeated calls from initData
     * and onResume do not add them again.
     */
    private void setGridView(){
        if(gridList.size() > 0)
            gridList.clear();

        int pagerCount = 0;
        if(!TextUtils.isEmpty(AppSettingConfig.publicServiceId) && !"0".equals(AppSettingConfig.publicServiceId)){
            menuList.removeAll(moreAppDatas); //先移除已添加的全部应用数据在添加，避免重复添加
            moreAppDatas.clear();
            if(menuList.contains(nodeBean)){
                menuList.remove(nodeBean);
            }
            addAllAppView();
            pagerCount = getPageSize();
            // Example: 8 buttons per page and 5 entries after the tile is added give 1 * 8 - 5 = 3
            // free slots. More entries than one page holds give a negative count, and nothing is
            // added.
            int freeIndex = pagerCount * item_grid_num - menuList.size();  //获得最后一页空余位置数量
            if(freeIndex > 0){ //最后一页有空余位置
                // Stored apps are read from the JSON array saved under "my_appjson_key"; a missing
                // or empty value adds nothing.
                String jsonStr = Utils.obtainData(getActivity(),"my_appjson_key",null);
                List<NewsListBean> allData = new ArrayList<>();
                if(!TextUtils.isEmpty(jsonStr)){
                    try{
                        JSONArray arr = new JSONArray(jsonStr);
                        Gson gson = new Gson();
                        for(int i = 0;i<arr.length();i++){
                            JSONObject obj = arr.getJSONObject(i);
                            // Each object is parsed with Gson into the class TypeUtils.getBean
                            // picks for its articleType. A parse error is printed, and the objects
                            // read before it are kept.
                            Class clazz = TypeUtils.getBean(JsonUtils.validIntIsNull(obj,"articleType"));
                            TypeAdapter typeAdapter = gson.getAdapter(clazz);
                            NewsListBean newsListBean = (NewsListBean) typeAdapter.fromJson(obj.toString());
                            allData.add(newsListBean);

                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                    if(!allData.isEmpty()){
                        int num = Math.min(allData.size(),freeIndex);  //如果全部应用的item个数少于最后一页的空余位置个数，取应用的个数，否则取最后一页空余位置数
                        for(int i = 0;i < num; i++){
                            moreAppDatas.add(allData.get(i));
                        }
                        // Inserting before the last index keeps the "all apps" tile at the end of
                        // the list.
                        menuList.addAll(menuList.size()-1,moreAppDatas);
                    }
                }

            }


        }else{
            pagerCount = getPageSize();
        }

        // Each page gets its own adapter, given the whole menuList with the page index, column
        // count and per-page count. Taps open the bean's target.
        for (int i = 0; i < pagerCount; i ++) {
            MyGridView gridView = new MyGridView(getActivity());
            gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
            gridView.setFocusable(false);
            GridViewAdapter gridAdapter = new GridViewAdapter(getActivity(), menuList, i, number_columns, item_grid_num);
            gridView.setNumColumns(number_columns);
            gridView.setAdapter(gridAdapter);
            gridList.add(gridView);
            gridAdapter.setItemClickListener(new GridViewAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position, NewsListBean bean) {
                    bean.Route(getActivity(), bean);
                }
            });
        }
        mAdapter.add(gridList);
        setOvalLayout(pagerCount);
    }

    /**
     * The "all apps" tile. It is built once and the same instance is reused, so setGridView can
     * find it in menuList and remove it.
     */
    NewsListBean nodeBean;
    private void addAllAppView() {
        try{
            // The tile is built by reflection: an ExtraJsonBean carries the public service id,
            // article type 91 and module "pubservices", and a NodeBean titled "全部应用" with the
            // icon_allapp drawable wraps it. Any failure is printed, and menuList stays unchanged.
            if(nodeBean == null){
                Class extraJsonBeanClazz = Class.forName("com.android.jsbcmasterapp.model.ExtraJsonBean");
                Object ext = extraJsonBeanClazz.newInstance();
                extraJsonBeanClazz.getMethod("setId", String.class).invoke(ext, AppSettingConfig.publicServiceId);
                extraJsonBeanClazz.getMethod("setArticleType", Integer.class).invoke(ext, 91);
                extraJsonBeanClazz.getMethod("setModuleName", String.class).invoke(ext, "pubservices");

                Class cls = Class.forName("com.android.jsbcmasterapp.navitems.NodeBean");
                Object obj = cls.newInstance();
                cls.getMethod("setTitle", String.class).invoke(obj, "全部应用");
                cls.getMethod("setIcon", Integer.class).invoke(obj, Res.getDrawableID("icon_allapp"));
                cls.getMethod("setExtraJsonBean", extraJsonBeanClazz).invoke(obj, ext);
                nodeBean = (NewsListBean) obj;
            }
            // When menuList exactly fills whole pages (for example 8 of 8), the tile overwrites
            // the last entry; otherwise it is appended.
            if(!menuList.isEmpty() && menuList.size() % item_grid_num == 0){  //当前页item没有空余位置
                menuList.set(menuList.size()-1,nodeBean);
            } else {   //有空余位置直接添加
                menuList.add(nodeBean);
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * @param pagerCount
     * 创建dot
     */
    private void setOvalLayout(int pagerCount){
        // Page dots for the grid. Fewer than two pages make none, so with the single page from
        // getPageSize this returns at once.
        if (pagerCount < 2) {
            return;
        }
        ll_dot.removeAllViews();
        for (int i = 0; i < pagerCount; i ++) {
            View view = LayoutInflater.from(getActivity()).inflate(Res.getLayoutID("dot"), null);
            ll_dot.addView(view);
        }

        View dot_view = ll_dot.getChildAt(0).findViewById(Res.getWidgetID("iv_dot"));
        dot_view.setBackgroundResource(Res.getDrawableID("line_red_shape"));
        setShapeColor(dot_view);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

            @Override
            public void onPageSelected(int position) {
                // Moves the highlight from the dot at curIndex to the dot for the new page.
                ll_dot.getChildAt(curIndex).findViewById(Res.getWidgetID("iv_dot")).setBackgroundResource(Res.getDrawableID("line_white_shape"));
                View view = ll_dot.getChildAt(position).findViewById(Res.getWidgetID("iv_dot"));
                view.setBackgroundResource(Res.getDrawableID("line_red_shape"));
                setShapeColor(view);
                curIndex = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the pending advance message so the Handler stops moving pagers after the
        // fragment is destroyed.
        handler.removeMessages(1);
    }

    /**
     * 设置边框颜色
     * @param view
     */
    private void setShapeColor(View view){
        // The view's background must be a GradientDrawable, such as the dot shapes set just before
        // each call; it is filled with the configured line colour.
        GradientDrawable myGrad = (GradientDrawable)view.getBackground();
        myGrad.setColor(AppSettingConfig.getsLineColor());
    }

    @Override
    public void onResume() {
        // With a public service id set, the grid is rebuilt on every resume before super.onResume,
        // so changes to the stored apps show up. This can run before any response, when only the
        // tile and stored apps are there.
        if(!TextUtils.isEmpty(AppSettingConfig.publicServiceId) && !"0".equals(AppSettingConfig.publicServiceId))
            setGridView();
        super.onResume();
    }

    /**
     * 获得页面数量
     * @return
     */
    private int getPageSize(){
       // Always one page, so the grid fits item_grid_num buttons, free slots are counted against a
       // single page, and setOvalLayout draws no dots.
       return 1;
    }
}
