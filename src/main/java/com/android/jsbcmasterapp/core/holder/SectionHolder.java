/*
 * Binds one home-list section into a reused row: a header with the section name, an optional icon
 * and a "more" link, and a body whose layout is picked by the section's nodeType. refreshUi resets
 * the views the styles toggle, then does one of four things: fills the inner RecyclerView with one
 * of several adapters, lays out up to three images by hand, runs a banner, or builds a tab row of
 * child channels. For the tab style, the flow is obtainNav (or a file cache when offline), then
 * setChannelData, then setMenu on the chosen tab, then getListData, then setRecyclerViewType.
 * choosePosition and the channel list are kept between tab building and tab clicks.
 */
package com.android.jsbcmasterapp.core.holder;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.adapter.MainGridAdapter;
import com.android.jsbcmasterapp.adapter.MyBannerAdapter;
import com.android.jsbcmasterapp.adapter.NewsAdapter;
import com.android.jsbcmasterapp.application.BaseApplication;
import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.base.BaseFragment;
import com.android.jsbcmasterapp.base.BaseViewHolder;
import com.android.jsbcmasterapp.core.adapter.LeftTwoColumnRightImageAdapter;
import com.android.jsbcmasterapp.core.adapter.SectionGridAdapter;
import com.android.jsbcmasterapp.core.adapter.TwoColumnAdapter;
import com.android.jsbcmasterapp.core.adapter.TwoColumnImageAdapter;
import com.android.jsbcmasterapp.core.adapter.VOJSLiveVideoAdapter;
import com.android.jsbcmasterapp.core.adapter.VojsHostRecommendAdapter;
import com.android.jsbcmasterapp.listener.OnHttpRequestListener;
import com.android.jsbcmasterapp.listener.OnRecyclerViewScrollListener;
import com.android.jsbcmasterapp.model.BaseBean;
import com.android.jsbcmasterapp.model.ChannelItem;
import com.android.jsbcmasterapp.model.ChildListBean;
import com.android.jsbcmasterapp.model.NavChildBean;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.model.home.HomBiz;
import com.android.jsbcmasterapp.utils.AppSettingConfig;
import com.android.jsbcmasterapp.utils.CacheUtils;
import com.android.jsbcmasterapp.utils.ColorFilterImageView;
import com.android.jsbcmasterapp.utils.ItemColorFilterImageView;
import com.android.jsbcmasterapp.utils.ItemGifColorFilterImageView;
import com.android.jsbcmasterapp.utils.ListScrollManager;
import com.android.jsbcmasterapp.utils.NetTools;
import com.android.jsbcmasterapp.utils.NewsHolderUtil;
import com.android.jsbcmasterapp.utils.ToastUtils;
import com.android.jsbcmasterapp.utils.Utils;
import com.android.jsbcmasterapp.utils.ViewTool;
import com.android.jsbcmasterapp.view.MyViewPagerIndicator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.youth.banner.Banner;
import com.youth.banner.transformer.ScaleInTransformer;

import demo.android.com.devlib.utils.DevConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 栏目列表样式
 */

public class SectionHolder extends BaseViewHolder {

	private RelativeLayout rl_icon;// 父级栏目头
	private TextView tv_icon;// 父级栏目名称
	private ItemColorFilterImageView iv_icon;// 父级栏目图标
	private RelativeLayout rl_line;// 父级栏目头
	private TextView tv_line;// 父级栏目名称
	private View line;// 竖线
	private LinearLayout ll_more;// 展示更多
	private RecyclerView recyclerView;
	private RelativeLayout rl_enter;
	private View top_line;
	private ViewGroup grid_imgs;
	private ItemGifColorFilterImageView iv_image_left;
	private View rightimages;
	private ItemGifColorFilterImageView iv_image_right_top;
	private ItemGifColorFilterImageView iv_image_right_bottom;
	/**
	 * Looks up every child view by its resource name through Res, including the banner, indicator
	 * and tab row views declared further down, so all fields are set before refreshUi runs.
	 */
	public SectionHolder(Context context, View itemView) {
		super(context, itemView);
		rl_icon = (RelativeLayout) itemView.findViewById(Res.getWidgetID("rl_icon"));
		tv_icon = (TextView) itemView.findViewById(Res.getWidgetID("tv_icon"));
		iv_icon = (ItemColorFilterImageView) itemView.findViewById(Res.getWidgetID("iv_icon"));
		rl_line = (RelativeLayout) itemView.findViewById(Res.getWidgetID("rl_line"));
		tv_line = (TextView) itemView.findViewById(Res.getWidgetID("tv_line"));
		line = itemView.findViewById(Res.getWidgetID("line"));
		ll_more = (LinearLayout) itemView.findViewById(Res.getWidgetID("ll_more"));
		recyclerView = itemView.findViewById(Res.getWidgetID("recyclerView"));
		rl_enter =  itemView.findViewById(Res.getWidgetID("rl_enter"));
		top_line =  itemView.findViewById(Res.getWidgetID("top_line"));
		grid_imgs =  itemView.findViewById(Res.getWidgetID("grid_imgs"));
		iv_image_left =  itemView.findViewById(Res.getWidgetID("iv_image_left"));
		rightimages =  itemView.findViewById(Res.getWidgetID("rightimages"));
		iv_image_right_top =  itemView.findViewById(Res.getWidgetID("iv_image_right_top"));
		iv_image_right_bottom =  itemView.findViewById(Res.getWidgetID("iv_image_right_bottom"));
		ll_tab =   itemView.findViewById(Res.getWidgetID("ll_tab"));

		rl_ad =   itemView.findViewById(Res.getWidgetID("rl_ad"));
		banner =   itemView.findViewById(Res.getWidgetID("banner"));
		indicator_line =   itemView.findViewById(Res.getWidgetID("indicator_line"));
	}


	/**
	 * Casts the bean to ChildListBean, so only that type may be passed. The header is set from
	 * navInfo, and the body is chosen by navInfo.nodeType, with 0 (the default news list) used
	 * when navInfo is null.
	 */
	@Override
	public void refreshUi(int position, BaseBean bean) {
		// The holder is reused, and some styles hide "more", show grid_imgs or show the list, so
		// these three are reset first; otherwise one section's layout would leak into the next
		// bind.
		ll_more.setVisibility(View.VISIBLE);
		grid_imgs.setVisibility(View.GONE);
		recyclerView.setVisibility(View.GONE);
		ChildListBean childListBean = (ChildListBean) bean;
		if (childListBean.navInfo != null) {
			if (childListBean.navInfo.hideTitle == 1) {// 隐藏标题
				rl_enter.setVisibility(View.GONE);
			}else {
				rl_enter.setVisibility(View.VISIBLE);
			}
		} else {
			// Without navInfo there is no name to show and no section for "more" to open.
			rl_enter.setVisibility(View.GONE);
		}
		// The divider above the header is dropped only for the first row.
		if (position == 0){
			top_line.setVisibility(View.GONE);
		}else {
			top_line.setVisibility(View.VISIBLE);
		}
		// A non-empty nodePic picks the icon header and hides the plain header, while no picture
		// shows the name beside a vertical line in the configured line colour; only one of the two
		// headers is visible at a time.
		if (childListBean.navInfo != null) {
			if (!TextUtils.isEmpty(childListBean.navInfo.nodePic)) { // 有图标
				rl_icon.setVisibility(View.VISIBLE);
				rl_line.setVisibility(View.GONE);
				ImageLoader.getInstance().displayImage(childListBean.navInfo.nodePic, iv_icon,MyApplication.initDisplayImageOptions(context));
				tv_icon.setText(childListBean.navInfo.nodeName);
			}else{ // 无图标
				rl_icon.setVisibility(View.GONE);
				rl_line.setVisibility(View.VISIBLE);
				tv_line.setText(childListBean.navInfo.nodeName);
				line.setBackgroundColor(AppSettingConfig.getsLineColor());
			}
		}


		// A section without navInfo is shown as the default news list.
		switch (childListBean.navInfo == null ? 0 : childListBean.navInfo.nodeType) {
			case 2:// 默认双列表
				rl_ad.setVisibility(View.GONE);
				ll_tab.setVisibility(View.GONE);
				recyclerView.setVisibility(View.VISIBLE);
				recyclerView.setLayoutManager(new GridLayoutManager(context,2));
				twoColumnAdapter = new TwoColumnAdapter(context, childListBean.articles);
				recyclerView.setAdapter(twoColumnAdapter);
				break;
			case 3://三宫格
				rl_ad.setVisibility(View.GONE);
				ll_tab.setVisibility(View.GONE);
				recyclerView.setVisibility(View.VISIBLE);
				recyclerView.setLayoutManager(new GridLayoutManager(context,3));
				mainGridAdapter = new MainGridAdapter(context, childListBean.articles,true);
				recyclerView.setAdapter(mainGridAdapter);
				break;
			case 4://通栏四宫格
				rl_ad.setVisibility(View.GONE);
				ll_tab.setVisibility(View.GONE);
				recyclerView.setVisibility(View.VISIBLE);
				// Gives 5dp side and 10dp bottom margins for the full-width grids. The cast
				// assumes the list sits in a LinearLayout.
				LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
				layoutParams1.setMargins(Utils.dip2px(context, 5), 0,
						Utils.dip2px(context, 5), Utils.dip2px(context, 10));
				recyclerView.setLayoutParams(layoutParams1);
				recyclerView.setLayoutManager(new GridLayoutManager(context,4));
				sectionGridAdapter = new SectionGridAdapter(context, childListBean.articles,4);
				recyclerView.setAdapter(sectionGridAdapter);
				break;
			case 5://通栏五宫格
				rl_ad.setVisibility(View.GONE);
				ll_tab.setVisibility(View.GONE);
				recyclerView.setVisibility(View.VISIBLE);
				LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
				layoutParams2.setMargins(Utils.dip2px(context, 5), 0,
						Utils.dip2px(context, 5), Utils.dip2px(context, 10));
				recyclerView.setLayoutParams(layoutParams2);
				recyclerView.setLayoutManager(new GridLayoutManager(context,5));
				sectionGridAdapter = new SectionGridAdapter(context, childListBean.articles,5);
				recyclerView.setAdapter(sectionGridAdapter);
				break;
			case 6://左二右一
				rl_ad.setVisibility(View.GONE);
				ll_tab.setVisibility(View.GONE);
				recyclerView.setVisibility(View.VISIBLE);
				// This style shows no "more" link.
				ll_more.setVisibility(View.GONE);
				recyclerView.setLayoutManager(new GridLayoutManager(context,2));
				leftTwoColumnRightImageAdapter = new LeftTwoColumnRightImageAdapter(context,  childListBean.articles);
				recyclerView.setAdapter(leftTwoColumnRightImageAdapter);
				break;
			case 7:
				rl_ad.setVisibility(View.GONE);
				ll_tab.setVisibility(View.GONE);
				ll_more.setVisibility(View.GONE);
				// Only odd sizes up to 3 (that is, 1 or 3 articles) use the hand-built image
				// block; any other size, including 0 or 2, falls through to the two-column image
				// list.
				int size = childListBean.articles.size();
					//判断奇偶
				if (size  %2 != 0&&size<=3){
					grid_imgs.setVisibility(View.VISIBLE);
					NewsHolderUtil.showGifImage(context, iv_image_left, childListBean.articles.get(0),true);
					addImageClick(iv_image_left,childListBean.articles.get(0));
					rightimages.setVisibility(size ==1?View.GONE:View.VISIBLE);
					if (childListBean.articles.size() ==1){
						// A single image spans the row width less 30dp, scaled by ratio. For
						// example, a width of 1080px with 30dp equal to 90px and a ratio of 0.5
						// gives (1080-90)*0.5 = 495px.
						iv_image_left.getLayoutParams().height = (int) ( (BaseApplication.width -Utils.dip2px(context,30))*childListBean.navInfo.ratio);
					}
					if (childListBean.articles.size() >1){
						iv_image_right_top.setVisibility(View.VISIBLE);
						// Each right-hand image gets half the usable width times ratio. With the
						// same numbers, that is 990/2*0.5 = 247px after the int cast.
						iv_image_right_top.getLayoutParams().height =  (int)((BaseApplication.width -Utils.dip2px(context,30))/2*childListBean.navInfo.ratio);
						NewsHolderUtil.showGifImage(context, iv_image_right_top, childListBean.articles.get(1),true);
						addImageClick(iv_image_right_top,childListBean.articles.get(1));
					}
					if (childListBean.articles.size() >2){
						iv_image_right_bottom.setVisibility(View.VISIBLE);
						iv_image_right_bottom.getLayoutParams().height =  (int)((BaseApplication.width -Utils.dip2px(context,30))/2*childListBean.navInfo.ratio);
						NewsHolderUtil.showGifImage(context, iv_image_right_bottom, childListBean.articles.get(2),true);
						addImageClick(iv_image_right_bottom,childListBean.articles.get(2));
					}
				}else {
					// The hand-built images are hidden so that only the adapter list shows.
					recyclerView.setVisibility(View.VISIBLE);
					grid_imgs.setVisibility(View.GONE);
					recyclerView.setLayoutManager(new GridLayoutManager(context,2));
					twoColumnImageAdapter = new TwoColumnImageAdapter(context, childListBean.articles);
					recyclerView.setAdapter(twoColumnImageAdapter);
				}
				break;
			case 9://轮播图
				ll_tab.setVisibility(View.GONE);
				recyclerView.setVisibility(View.GONE);
				if (childListBean.articles != null && childListBean.articles.size() != 0){
					rl_ad.setVisibility(View.VISIBLE);
				}else {
					rl_ad.setVisibility(View.GONE);
				}
				// The banner's ViewPager2 holds a RecyclerView as its first child. Turning off its
				// nested scrolling keeps swipes on the banner from scrolling the outer list.
				RecyclerView rv = (RecyclerView) banner.getViewPager2().getChildAt(0);
				rv.setNestedScrollingEnabled(false);
				// Builds a new banner adapter on each bind, with auto-loop off, a 3000 ms loop
				// time, 5f rounded corners and a scale-in page effect.
				banner.setAdapter(new MyBannerAdapter(childListBean.articles,context)).isAutoLoop(false).setLoopTime(3000)
						.setBannerRound(5f).setPageTransformer(new ScaleInTransformer());
				// The indicator gets the page count, using 0 for null articles, and is shown only
				// when there is more than one page.
				indicator_line.setViewPager(banner.getViewPager2(),childListBean.articles == null ? 0 : childListBean.articles.size());
				if (childListBean.articles != null && childListBean.articles.size() > 1) {
					indicator_line.setVisibility(View.VISIBLE);
				} else {
					indicator_line.setVisibility(View.GONE);
				}
				break;
			case 10:// 顶层导航
				// A network state of 0 is treated as offline. The tabs are then rebuilt from the
				// channel list that obtainNav cached under the same "newslist_" + id key, and the
				// method returns early, so the "more" click listener below is not set on this
				// path.
				if (NetTools.getInstance().getNetworkState(context) == 0) {
					Object list = CacheUtils.getInstance().readObjectFromFile(context, "newslist_" + childListBean.navInfo.id);
					ToastUtils.toast(context, "无网络切换失败");
					if (list != null) {
						ll_tab.removeAllViews();
						ArrayList<ChannelItem> channel = (ArrayList<ChannelItem>) list;
						setChannelData(channel);
					}
					return;
				}
				rl_ad.setVisibility(View.GONE);
				// When online, the child channels are fetched and the tab row is built in the
				// callback.
				obtainNav(String.valueOf(childListBean.navInfo.id));// 获取二级栏目
				break;
			case 203:
				rl_ad.setVisibility(View.GONE);
				ll_tab.setVisibility(View.GONE);
				recyclerView.setVisibility(View.VISIBLE);
				ViewTool.setListviewStyleHorizontal(context, recyclerView);
				// Styles 203 and 204 share one adapter instance that is kept across binds. Only
				// zoom and data are changed each time.
				if (vojsHostRecommendAdapter == null) {
					vojsHostRecommendAdapter = new VojsHostRecommendAdapter(context);
				}
				// The zoom value is the only difference between style 203 (0.24) and style 204
				// (0.4).
				vojsHostRecommendAdapter.zoom = 0.24;
				recyclerView.setAdapter(vojsHostRecommendAdapter);
				recyclerView.setNestedScrollingEnabled(false);
				if(childListBean != null && childListBean.navInfo != null) {
					vojsHostRecommendAdapter.hideTitle = childListBean.navInfo.hideTitle;
					vojsHostRecommendAdapter.setData(childListBean.articles,childListBean.navInfo.ratio);
				}
				break;
			case 204://终端图文 横向的
				rl_ad.setVisibility(View.GONE);
				ll_tab.setVisibility(View.GONE);
				recyclerView.setVisibility(View.VISIBLE);
				ViewTool.setListviewStyleHorizontal(context, recyclerView);
				if (vojsHostRecommendAdapter == null) {
					vojsHostRecommendAdapter = new VojsHostRecommendAdapter(context);
				}
				vojsHostRecommendAdapter.zoom = 0.4;
				recyclerView.setAdapter(vojsHostRecommendAdapter);
				recyclerView.setNestedScrollingEnabled(false);
				if(childListBean != null && childListBean.navInfo != null) {
					vojsHostRecommendAdapter.hideTitle = childListBean.navInfo.hideTitle;
					vojsHostRecommendAdapter.setData(childListBean.articles,childListBean.navInfo.ratio);
				}
				break;
			case 103://终端频道 横向的
			case 9999://默认
			case 1://新闻流
			default://默认新闻流
				ll_tab.setVisibility(View.GONE);
				rl_ad.setVisibility(View.GONE);
				recyclerView.setVisibility(View.VISIBLE);
				// Clears any margins left by the grid styles on this reused list.
				LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
				layoutParams.setMargins(0, 0,0,
						0);
				recyclerView.setLayoutParams(layoutParams);
				LinearLayoutManager layoutManager = new LinearLayoutManager(context);
				layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
				recyclerView.setLayoutManager(layoutManager);
				newsAdapter = new NewsAdapter(context);
				// setRefreshData returns the list the adapter will show, and it is written back
				// into the bean so that the bean and the adapter share the same list.
				childListBean.articles = newsAdapter.setRefreshData(false, null, childListBean.articles);
				newsAdapter.list = childListBean.articles;
				recyclerView.setAdapter(newsAdapter);
				break;
		}
		// Opens the section detail screen by class name, passing navInfo as the serializable
		// "bean" extra; this is null when the section had no navInfo.
		ll_more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("bean", childListBean.navInfo);
				Intent intent = new Intent();
				intent.setClassName(context, "com.android.jsbcmasterapp.sectionlist.SectionDetailActivity");
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		});

		
	}
    /**
     * Public, and set only when a channel falls back to the default linear list in
     * setRecyclerViewType.
     */
    public LinearLayoutManager layoutManager;
	private MainGridAdapter mainGridAdapter;
	private TwoColumnAdapter twoColumnAdapter;
    private LeftTwoColumnRightImageAdapter leftTwoColumnRightImageAdapter;
    private TwoColumnImageAdapter twoColumnImageAdapter;
	private SectionGridAdapter sectionGridAdapter;
	private VOJSLiveVideoAdapter vojsLiveVideoAdapter;
	private RelativeLayout rl_ad;
	private Banner banner;
	private MyViewPagerIndicator indicator_line;
	private LinearLayout ll_tab;
    private TextView menu_text;
    private ColorFilterImageView menu_bg;
	/**
	 * Passed to the outer scroll listener with every onScrolled callback.
	 */
	private int bannerHeight;
	private VojsHostRecommendAdapter vojsHostRecommendAdapter;
	private boolean isfrist = false;
	/**
	 * Index of the highlighted tab. It starts at 0 and survives tab rebuilds, so if a new channel
	 * list is shorter than this index, no tab is selected and nothing is fetched.
	 */
	private int choosePosition = 0;
	private StaggeredGridLayoutManager staggeredGridLayoutManager;
	private NewsAdapter newsAdapter;
	private List<ChannelItem> channel;
	/**
	 * Optional outer listener. When it is set, scroll events of the channel list are forwarded to
	 * it.
	 */
	public BaseFragment.OnListScrollListener listScrollListener;
	/**
	 * Picks the list layout for a channel's nodeType: 1 gives a vertical news list, 2 a two-column
	 * staggered grid, 3 a three-column grid, and any other value the vertical news list again.
	 * Each call installs a new adapter over the given list.
	 */
	private void setRecyclerViewType(ChannelItem bean, final ArrayList<NewsListBean> list){
		if (bean.getNodeType() == 1) {// 正常信息流

			LinearLayoutManager manager = new LinearLayoutManager(context);
			manager.setOrientation(LinearLayoutManager.VERTICAL);
			recyclerView.setLayoutManager(manager);
			newsAdapter = new NewsAdapter(context);
			newsAdapter.list = list;
			recyclerView.setAdapter(newsAdapter);
		}else if (bean.getNodeType() == 2){// 双列
				LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
				int margin = Utils.dip2px(context, 5);
				layoutParams.setMargins(margin, 0,
						margin, 0);
				recyclerView.setLayoutParams(layoutParams);
				// Sets 5dp side margins and uses a staggered grid. invalidateSpanAssignments is
				// called so that items of uneven height are not moved between columns.
				staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
				staggeredGridLayoutManager.invalidateSpanAssignments(); //防止item 交换
				recyclerView.setLayoutManager(staggeredGridLayoutManager);
				final MainGridAdapter mainGridAdapter = new MainGridAdapter(context,list,false);
				// Refreshes the grid on every scroll state change. The listener is added on each
				// call and is never removed, so listeners pile up on this reused list.
				recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
					@Override
					public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
						super.onScrollStateChanged(recyclerView, newState);
						if (mainGridAdapter != null) {
							mainGridAdapter.notifyDataSetChanged();
						}
					}
				});
				recyclerView.setAdapter(mainGridAdapter);
		}else if (bean.getNodeType() == 3){// 三宫格
				GridLayoutManager mLayoutManager = new GridLayoutManager(context,3);
				recyclerView.setLayoutManager(mLayoutManager);
				// Stored in the field, unlike the local grid adapter in type 2.
				this.mainGridAdapter = new MainGridAdapter(context,list,true);
				recyclerView.setAdapter(mainGridAdapter);
		}else {// 暂定正常信息流
			layoutManager = new LinearLayoutManager(context);
			layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
			recyclerView.setLayoutManager(layoutManager);
			newsAdapter = new NewsAdapter(context);
			newsAdapter.list = list;
			recyclerView.setAdapter(newsAdapter);
		}

		// Forwards scroll state and scroll deltas to listScrollListener, when it is set, through
		// ListScrollManager.
		ListScrollManager.listenerRecyclerViewScroll(recyclerView,new OnRecyclerViewScrollListener() {
			int mmRvScrollY = 0;
			public void onScrollStateChanged(final RecyclerView recyclerView, final int newState, int firstVisPos, int lastVisPos) {
				if (listScrollListener != null) {
					listScrollListener.onScrollStateChanged(recyclerView,newState,firstVisPos,lastVisPos);
				}
			}
			public void onScrolled(final RecyclerView recyclerView, int dx, int dy) {
				if (listScrollListener != null) {
					listScrollListener.onScrolled(recyclerView,dx,dy,bannerHeight);
				}
			}
		});
	}
	/**
	 * 获取子栏目(新版顶部栏目)
	 */
	private void obtainNav(final String parentId) {
		// On any answer, the tab row is cleared. Only a non-empty result is cached and turned into
		// tabs, so an empty or failed fetch leaves the row with no tabs.
		HomBiz.getInstance().obtainNavs(context,parentId, new HomBiz.OnNavsListener<ChannelItem>() {
			@Override
			public void onResult(int code, String message, ArrayList<ChannelItem> result, List<String> currentIds) {
				isfrist = true;
				ll_tab.removeAllViews();
				if (result != null && result.size() > 0) {
					// Writes the list under the key that the offline branch of refreshUi reads.
					CacheUtils.getInstance().writeObjectToFile(context, "newslist_" + parentId, result);
					setChannelData(result);
				}
			}
		});
	}

	/**
	 * set栏目数据
	 * @param result
     */
	private void setChannelData(ArrayList<ChannelItem> result) {
        // At most five tabs are shown; subList gives a view of the first five items of result. A
        // single channel hides the tab row. In every branch the section title row is hidden.
        if (result.size() > 5) {
            channel = result.subList(0,5);
            rl_enter.setVisibility(View.GONE);
            ll_tab.setVisibility(View.VISIBLE);
        } else if (result.size() == 1){
			rl_enter.setVisibility(View.GONE);
			ll_tab.setVisibility(View.GONE);
			channel = result;
		}else {
            rl_enter.setVisibility(View.GONE);
			ll_tab.setVisibility(View.VISIBLE);
            channel = result;
        }
        // Builds tabs in channel order. The callers clear ll_tab first, so child index j always
        // matches channel.get(j) in the click loop below.
        for (int i=0;i<channel.size();i++) {
            View view = View.inflate(context, Res.getLayoutID("tab_item"), null);
            // A width of 0 with weight 1 splits the row evenly between the tabs.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.weight = 1;
            view.setLayoutParams(params);
            ll_tab.addView(view);
            final int finalI = i;
            initMenu(view, channel.get(i),i);
            // A click stores the new index and repaints every tab. setMenu on the tab that is now
            // selected starts its news fetch.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    choosePosition = finalI;
                    for (int j = 0; j < ll_tab.getChildCount(); j++) {
                        ChannelItem channelItem = channel.get(j);
                        View childAt = ll_tab.getChildAt(j);
                        TextView menu_text = (TextView) childAt.findViewById(Res.getWidgetID("menu_text"));
						ColorFilterImageView menu_bg = (ColorFilterImageView) childAt.findViewById(Res.getWidgetID("menu_bg"));
                        setMenu(choosePosition, j, channelItem, menu_text, menu_bg);
                    }
                }
            });
        }
    }

    /**
     * 初始化menu
     * @param contentView
     * @param channelItem
     * @param position
     */
    private void initMenu(View contentView, ChannelItem channelItem, int position) {
        // Binds the tab's label. While the tabs are being built, the tab at choosePosition is
        // selected here, which also loads its list.
        menu_text = (TextView) getView(contentView, Res.getWidgetID("menu_text"));
        menu_bg = (ColorFilterImageView) getView(contentView, Res.getWidgetID("menu_bg"));
        if(channelItem != null){
            menu_text.setText(channelItem.name);
            setMenu(choosePosition,position,channelItem,menu_text,menu_bg);
        }
    }
    /**
     * A tab matching choosePosition shows its background bar in the filter or line colour, gets
     * dark text and has its news loaded. All other tabs hide the bar and use grey text. The bar's
     * background must be a GradientDrawable, or the cast fails.
     */
    public void setMenu(int choosePosition, int position, ChannelItem channelItem, TextView menu_text, ColorFilterImageView menu_bg){
        if (choosePosition == position) {
            //选中
			menu_bg.setVisibility(View.VISIBLE);
            menu_text.setTextColor(Color.parseColor("#333333"));
            GradientDrawable dr= (GradientDrawable) menu_bg.getBackground();
			dr.setColor(DevConfig.isFilter ?Res.getColor("list_news_title_light"): AppSettingConfig.getsLineColor());
			dr.setStroke(0, AppSettingConfig.getsLineColor());
            getListData(channelItem);
        }else {
            //未选中
			menu_bg.setVisibility(View.INVISIBLE);
            menu_text.setTextColor(Color.parseColor("#666666"));
        }
    }

    /**
     * 获取list数据
     * @param channelItem
     */
    private void getListData(final ChannelItem channelItem) {
        // Requests the channel's news by id, passing 0 and 100, and renders it in the callback.
        HomBiz.getInstance().obtainNavNews(context, String.valueOf(channelItem.id), 0, 100,new OnHttpRequestListener<NavChildBean>() {
            @Override
            public void onResult(int code, String msg, NavChildBean result) {
                // Network state is checked after the response. When offline, a toast is shown and
                // the list is left as it was, and a null or empty result also changes nothing.
                if (NetTools.getInstance().getNetworkState(context) == 0) {
                    ToastUtils.toast(context, "无网络切换失败");
                    return;
                }
                if (result == null) {
                    return;
                }
                if (result.articles == null || result.articles.size() == 0) {
                    return;
                }

                recyclerView.setVisibility(View.VISIBLE);
				// Resets the margins, because grid styles may have changed them on this reused
				// list.
				LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
				layoutParams.setMargins(0, 0,0,
						0);
				recyclerView.setLayoutParams(layoutParams);
                // When a news adapter already exists, the articles are run through its refresh
                // handling before the layout is chosen.
                if (newsAdapter != null) {
                    result.articles = newsAdapter.setRefreshData(true, result.articles,result.articles);
            	}
            	setRecyclerViewType(channelItem,result.articles);
            }
        });
    }
	/**
	 * 绑定图片点击监听
	 * @param view
	 * @param newsListBean
     */
	private void addImageClick(View view, final NewsListBean newsListBean){
		// Clicking an image routes to that article through the bean's own Route method.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				newsListBean.Route(context,newsListBean);
			}
		});
	}
}
