/*
 * Hosts the home screen's bottom tab bar and swaps the content fragment shown above it. On view
 * creation it picks the tab container by AppSettingConfig.bottomTabType, paints the bar
 * background, registers a local broadcast receiver, builds at most five tab buttons from
 * ModuleConfig.moduleBean.tabs and selects the default one. Taps and broadcasts both go through
 * changeMenu, which builds or reuses the fragment for a position, then through changeMenuStyle,
 * which repaints every button. moduleList aliases the global tab list, so a position indexes the
 * list, the button views, the fragment cache and the theme icon arrays alike.
 */
package com.android.jsbcmasterapp.tab;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.base.BaseFragment;
import com.android.jsbcmasterapp.model.ModuleBean;
import com.android.jsbcmasterapp.utils.AppSettingConfig;
import com.android.jsbcmasterapp.utils.JsonUtils;
import com.android.jsbcmasterapp.utils.ModuleConfig;
import com.android.jsbcmasterapp.utils.PlayerUtils;
import com.android.jsbcmasterapp.utils.Utils;
import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.ImageLoader;

import demo.android.com.devlib.utils.DevConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页导航Fragment
 *
 */
public class TabFragment extends BaseFragment {
	/**
	 * Tab fragments keyed by button position, so returning to a tab reuses its instance; the map
	 * is never cleared, even when the menu is rebuilt.
	 */
	private Map<Integer, Fragment> fragmentMap = new HashMap<Integer, Fragment>();
	/**
	 * 底部菜单
	 */
	private LinearLayout bottom_menu;
	/**
	 * 底部菜单背景图片
	 */
	private ImageView bottom_menu_bg;

	private RelativeLayout bottom_menu_layout;
	/**
	 * 底部按钮列表
	 */
	private List<ModuleBean> moduleList;


	/**
	 * Taken from the first tab's icon view in initMenu(View, ModuleBean, int).
	 */
	private int image_width;
	private int image_height;


	/**
	 * 选中放大的比例
	 */
	private float selectedRatio = 1.8f;

	@Override
	protected int getLayoutId() {
		return Res.getLayoutID("tab_fragment");
	}

	/**
	 * initView must run before initMenu, because initMenu adds buttons to the bottom_menu
	 * container that initView chooses.
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initView(view);
		initData();
		initListener();
		initMenu(getActivity());
		updata();
	}

	private void updata(){
	}

	/**
	 * Passes back presses to the current tab fragment; returns false when no fragment is shown
	 * yet.
	 */
	@Override
	public boolean dispatchBackEvent(){

		if (fragment!=null){
			return ((BaseFragment) fragment).dispatchBackEvent();
		}
		return false;

	}

	private void initData() {
	}

	/**
	 * Style 1 uses the alternate container and leaves the backdrop layout as declared in the
	 * layout; the old style also makes the backdrop visible.
	 */
	private void initView(View view) {
		//底部罩着背景
		bottom_menu_layout=(RelativeLayout)view.findViewById(Res.getWidgetID("bottom_menu_layout"));

		if(AppSettingConfig.bottomTabType == 1)
		{  //新样式
			bottom_menu = (LinearLayout) getView(view,
					Res.getWidgetID("bottom_menu_other_style"));
		}
		else{//老样式
			bottom_menu = (LinearLayout) getView(view,
					Res.getWidgetID("bottom_menu"));
			bottom_menu_layout.setVisibility(View.VISIBLE);
		}
		bottom_menu.setVisibility(View.VISIBLE);
		bottom_menu_bg = (ImageView) getView(view,
				Res.getWidgetID("bottom_menu_bg"));
		getTheme();
	}

	/**
	 * Background precedence: a remote image URL, then the theme bottom color, then a bundled
	 * "bottom" mipmap, then the configured bottom color; both color branches are skipped while
	 * DevConfig.isFilter is set.
	 */
	private void getTheme(){

		String bottomBarBg = AppSettingConfig.getBottomBarBg();
		if(JsonUtils.checkStringIsNull(bottomBarBg)){
			ImageLoader.getInstance().displayImage(bottomBarBg, bottom_menu_bg, MyApplication.initDisplayImageOptions(getActivity()));
		}else if(AppSettingConfig.theme!=null&&!TextUtils.isEmpty(AppSettingConfig.theme.bottomColor)&&!DevConfig.isFilter){
			// Color.parseColor throws IllegalArgumentException if the theme color string is not a
			// valid color.
			bottom_menu_layout.setBackgroundColor(Color.parseColor(AppSettingConfig.theme.bottomColor));
		}else{
			if(Res.getMipMapID("bottom")>0){
				bottom_menu_bg.setImageResource(Res.getMipMapID("bottom"));
			}else if(!TextUtils.isEmpty(AppSettingConfig.bottomColor)&&!DevConfig.isFilter){
				bottom_menu_layout.setBackgroundColor(AppSettingConfig.getBottomColor());
			}
		}
	}

	/**
	 * Reacts to the int "action" extra: 121 reapplies the background, 1003 hides or shows the bar,
	 * 119 rebuilds the buttons, 101 toggles the red dot, 118 reports the dot state and 111 jumps
	 * to the default tab.
	 */
	BroadcastReceiver localReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			int action = intent.getIntExtra("action", 0);
			switch (action) {
			case 121:
				getTheme();
				break;
			case 1003:   //浮层显示时底部TAb图标隐藏
				boolean isFullScreen = intent.getBooleanExtra("isFullScreen", false);
				if(bottom_menu_layout!=null){
					if(isFullScreen){
						bottom_menu_layout.setVisibility(View.GONE);
						bottom_menu.setVisibility(View.GONE);
					}else{
						// the backdrop shows only with the old style, as in initView
						bottom_menu_layout.setVisibility(AppSettingConfig.bottomTabType == 1 ? View.GONE : View.VISIBLE);
						bottom_menu.setVisibility(View.VISIBLE);
					}
				}
				break;
			case 119:
				// initMenu only appends buttons, so without clearing them first a rebuild would
				// leave duplicates.
				bottom_menu.removeAllViews();
				initMenu(getActivity());


				break;
			case 101:
				showCircle(intent.getBooleanExtra("isShow", false));
				break;
			// The reply goes out on the same action string, so this receiver also gets it as
			// action 101 and reapplies the stored dot state.
			case 118:
				// 回传当前小红点的显示状态
				LocalBroadcastManager.getInstance(context).sendBroadcast(
						new Intent("com.android.jsbcmasterapp.localbroadcast_action")
								.putExtra("action", 101).putExtra("isShow", isVisible));
				break;
			case 111:
				// Selects the first tab flagged defaultSelect and returns from onReceive; if no
				// tab is flagged, nothing changes.
				for (int i = 0;i<ModuleConfig.moduleBean.tabs.size();i++)
				{
					if (ModuleConfig.moduleBean.tabs.get(i).defaultSelect==1)
					{
						switchContent(fragment, changeMenu(i),
								Res.getWidgetID("content"));
						changeMenuStyle(bottom_menu,i);
						return;
					}
				}
				break;
			default:
				break;
			}
		}
	};
	private void initListener() {
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(
				localReceiver,
				new IntentFilter("com.android.jsbcmasterapp.localbroadcast_action"));
	}

	/**
	 * Pairs with the registration in initListener so the receiver does not outlive the fragment.
	 */
	@Override
	public void onDestroy() {
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(
				localReceiver);
		super.onDestroy();
	}
	private boolean isHavePersonTop = false;// 是否支持个人中心顶置
	/**
	 * The removal pass edits ModuleConfig.moduleBean.tabs itself, because moduleList is the same
	 * list; a rebuild after action 119 finds no "user" tab left to remove.
	 */
	private void initMenu(Context context) {

		moduleList = ModuleConfig.moduleBean.tabs;
		if (moduleList == null || moduleList.isEmpty()) {
			return;
		}

		int index = 0;
		int len = moduleList.size();
		for(int i =0;i<len;i++){
			ModuleBean menuItem = moduleList.get(i);
			if (AppSettingConfig.personalCenterLocation == 1 || AppSettingConfig.personalCenterLocation == 2) {
				if (!TextUtils.isEmpty(menuItem.moduleName)&&menuItem.moduleName.contains("user")) {
					// Only the first tab whose name contains "user" is removed; the break stops
					// the loop right after, so no shifted index is read.
					moduleList.remove(i);
					break;
				}
			}
		}
		for (int i = 0; i < moduleList.size(); i++) {
			final int position = i;
			final ModuleBean menuItem = moduleList.get(position);
			// Only positions 0 to 4 get a button: with seven tabs, items 5 and 6 are skipped and
			// get no view.
			if (i>4)
			{
				continue;
			}

			View item = View.inflate(context,
					Res.getLayoutID("index_bottom_menu_item"), null);

			// Width 0 with weight 1 splits the bar evenly among the buttons.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.weight=1;
			item.setLayoutParams(params);

			bottom_menu.addView(item);
			initMenu(item, menuItem, position);
			// After switching, it broadcasts isShow true only when the tapped tab is the one
			// flagged defaultSelect.
			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					switchContent(fragment, changeMenu(position),
							Res.getWidgetID("content"));
					changeMenuStyle(bottom_menu,position);

					Intent intent = new Intent("com.android.jsbcmasterapp.index_bottom_ad_action");

					if(menuItem.defaultSelect==1)
						intent.putExtra("isShow", true);
					else
						intent.putExtra("isShow", false);

					LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
				}
			});

			// If several of the first five tabs are flagged, the last one wins; with none flagged,
			// position 0 is selected.
			if(menuItem.defaultSelect==1)
			{
				index = position;
			}
		}
		// Must follow the loop, since changeMenuStyle walks the buttons just added.
		changeMenuStyle(bottom_menu,index);
		changeFragment(index);
	}

	private void changeFragment(int position) {
		fragment = changeMenu(position);
		changeContent(fragment, Res.getWidgetID("content"));
	}
	/**
	 * 初始化菜单信息
	 *
	 * @param view
	 * @param menuItem
	 * @param position
	 */
	private void initMenu(View view, final ModuleBean menuItem,
			final int position) {
		// Fills in a button's label and text color and tags the view with its ModuleBean; icons
		// are set later by changeMenuStyle.
		TextView menu_text = (TextView) view
				.findViewById(Res.getWidgetID("menu_text"));
		ImageView menu_img = (ImageView) view
				.findViewById(Res.getWidgetID("menu_img"));
		if(position==0)
		{
			image_width = WidgetController.getHeight(menu_img);
			image_height = WidgetController.getWidth(menu_img);
		}
		menu_text.setText(menuItem.title);
		if (menuItem.hideTitle) {
			menu_text.setVisibility(View.GONE);
		} else {
			menu_text.setVisibility(View.VISIBLE);
		}
		if(DevConfig.isFilter){
			menu_text.setTextColor(Res.getColor("list_news_title_light"));
		}else if(!TextUtils.isEmpty(AppSettingConfig.tabTextColor)){
			menu_text.setTextColor(AppSettingConfig.getTabTextColor());
		}
		view.setTag(menuItem);
	}


	//动态设置图片大小
	public  void changeImageSize(ImageView view,int image_width,int image_height)
	{
		ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
		layoutParams.width =  image_width;
		layoutParams.height = image_height;
		view.setLayoutParams(layoutParams);
	}


	/**
	 * 获取菜单对应的Fragment
	 *
	 * @param position
	 * @return
	 */
	private Fragment changeMenu(int position) {
	    // Any playing media is released on every tab switch, before the fragment is looked up.
	    PlayerUtils.getInstance().release();
		Fragment newFragment = fragmentMap.get(position);
		ModuleBean moduleItem = ModuleConfig.moduleBean.tabs.get(position);
		int nodeType = moduleItem.nodeType;
		String moduleName = moduleItem.moduleName;
		String globalId = null;
		if(moduleItem.extend!=null){
			globalId = moduleItem.extend.globalId;
		}

		// A positive nodeType always maps to CommonTabFragment; globalId must be numeric or null
		// here, since Integer.parseInt throws outside any catch.
		if (nodeType > 0) {// 属于带模块的情况
			if (newFragment == null) {
				Bundle data = new Bundle();
				data.putBoolean("isShowTopLine", true);
				data.putInt("globalId", globalId!=null?Integer.parseInt(globalId):0);
				data.putInt("nodeType", nodeType);
				data.putString("title", moduleItem.title);
				newFragment = getFragmentByReflect(position,
						"com.android.jsbcmasterapp.fragment.CommonTabFragment",
						data);
			}
		} else {
			if (newFragment == null) {
				try {
					Bundle data = new Bundle();
					// A null moduleName, or a name missing from ModuleConfig.modulesMap, throws
					// inside this try and falls back to a cached NotFoundFragment.
					switch (moduleItem.moduleName) {
						case "home":
							data.putString("id", globalId);
							break;
						case "user":
							data.putBoolean("isShowClose", false);
							break;
						case "sectionlist":
						case "sectionlistgoverment":
						case "subscription":
						case "pubservices":
							data.putString("id", globalId);
							data.putString("globalId", globalId);
							data.putBoolean("isShowTop", true);
							data.putString("title", moduleItem.title);
							break;
						case "policy":
							data.putBoolean("isShow", true);
							data.putString("title", moduleItem.title);
							break;
						case "navitems":
							data.putString("id", globalId);
							data.putInt("isNeedParent", 1);
							data.putBoolean("isShowTopLine", true);
							break;
						default:
							data.putBoolean("isShowTop", true);
							data.putString("globalId", globalId);
							data.putString("title", moduleItem.title);
							data.putBoolean("isHideSearch",true);
							break;
					}
					newFragment = getFragmentByReflect(position, ModuleConfig.modulesMap.get(moduleName).vcClassName,
							data);
				} catch (Exception e) {
					// 配置文件有问题的时候的默认处理逻辑
					e.printStackTrace();
					try {
						BaseFragment notfound = (BaseFragment) BaseFragment.instantiate(
								getActivity(),
								"com.android.jsbcmasterapp.fragment.NotFoundFragment");
						fragmentMap.put(position, notfound);
						newFragment = notfound;
					} catch (Exception e1) {
						e1.printStackTrace();
					}
				}
			}
		}

		((BaseFragment) newFragment).setModule(moduleName, moduleItem.getStyle());
		return newFragment;
	}

	/**
	 * Creates the fragment by class name with the given arguments, marks it as a home fragment and
	 * caches it under its position.
	 */
	private BaseFragment getFragmentByReflect(int position, String className,
			Bundle data) {
		BaseFragment newFragment = (BaseFragment) BaseFragment.instantiate(getActivity(),
				className, data);
		newFragment.is_home_fragment = true;
		fragmentMap.put(position, newFragment);
		return newFragment;
	}

	/**
	 * 切换菜单之后
	 *
	 * @param group
	 * @param selectedPosition
	 */
	private void changeMenuStyle(ViewGroup group, int selectedPosition) {
		// Child i is the button for moduleList item i, because initMenu adds buttons in list order
		// starting at 0.
		for (int i = 0; i < group.getChildCount(); i++) {
			ModuleBean tabItem = moduleList.get(i);
			View child_item = group.getChildAt(i);
			TextView menu_text = (TextView) child_item
					.findViewById(Res.getWidgetID("menu_text"));
			ImageView menu_img = (ImageView) child_item
					.findViewById(Res.getWidgetID("menu_img"));
			if(DevConfig.isFilter){
				menu_text.setTextColor(Res.getColor("list_news_title_light"));
			}else{
				menu_text.setTextColor(i == selectedPosition ?
						AppSettingConfig.getsTabTextColor()
						: AppSettingConfig.getTabTextColor());
			}
			if(AppSettingConfig.theme!=null&&
					AppSettingConfig.theme.selectArray!=null&&
					AppSettingConfig.theme.unselectArray!=null){
				try {
					boolean isSelected = false;
					if(i == selectedPosition){
						isSelected = true;
					}
					// An index past the end of either theme array throws and is caught below, so
					// that tab falls back to bundled drawables.
					String url = isSelected?AppSettingConfig.theme.selectArray.get(i)
							:AppSettingConfig.theme.unselectArray.get(i);
					if(JsonUtils.checkStringIsNull(url)){
						Glide.with(this).load(url).into(menu_img);
						resetMenuImgSzie(menu_img,tabItem,isSelected,AppSettingConfig.theme.selectScale);
					}else{
						changeMenuBtnImg(menu_img, tabItem, i,
								selectedPosition);
					}
				} catch (Exception e) {
					changeMenuBtnImg(menu_img, tabItem, i,
							selectedPosition);
				}
			}else{
				changeMenuBtnImg(menu_img, tabItem, i,
						selectedPosition);
			}
		}
	}

	/**
	 * Icon sizes: 45dp square when the title is hidden, otherwise 30dp; when selectScale is "1"
	 * the selected icon is scaled by selectedRatio, so if dip2px returns 60 for 30dp the selected
	 * icon becomes (int)(60 * 1.8) = 108 px.
	 */
	private void resetMenuImgSzie(ImageView img,ModuleBean menuItem,boolean isSelected,String selectScale){
		ViewGroup.LayoutParams params = img.getLayoutParams();
		if (menuItem.hideTitle){
			params.width = params.height = Utils.dip2px(getActivity(), 45);
			img.setLayoutParams(params);
		} else {
			if(!TextUtils.isEmpty(selectScale) && selectScale.equals("1")){
				float size = Utils.dip2px(getActivity(), 30);
				int width = (int)(isSelected?size*selectedRatio:size);
				int height = (int)(isSelected?Utils.dip2px(getActivity(), 30)*selectedRatio:Utils.dip2px(getActivity(), 30));
				changeImageSize(img,width,height);
			}else{
				changeImageSize(img,Utils.dip2px(getActivity(), 30),Utils.dip2px(getActivity(), 30));
			}
		}
	}

	/**
	 * 改变菜单按钮的图片
	 *
	 * @param menu_img
	 * @param menuItem
	 * @param position
	 * @param selectedPosition
	 */
	private void changeMenuBtnImg(ImageView menu_img, ModuleBean menuItem,
			int position, int selectedPosition) {
		// The name is prefixed with select_ or unselect_, and the getTabIcon(false) drawable wins
		// when it resolves.
		String iconName = Utils.exChange(menuItem.getTabIcon(true));
		String md5Name = menuItem.getTabIcon(false);
		int iconId = 0;
		int md5IconId = 0;

			// A drawable counts as found when Res.getDrawableID returns a positive id.
			iconId = Res.getDrawableID((position == selectedPosition ? "select_" : "unselect_")
					+ iconName);
			md5IconId = Res.getDrawableID((position == selectedPosition ? "select_" : "unselect_")
					+ md5Name);


		// When neither name resolves, 0 is passed here.
		menu_img.setImageResource(md5IconId > 0 ? md5IconId : iconId);

		if (menuItem.hideTitle){
			// Bundled icons use 45dp when the title is hidden and 25dp otherwise, smaller than the
			// 30dp used for remote theme icons.
			Utils.resetViewSize(menu_img, Utils.dip2px(getActivity(), 45),Utils.dip2px(getActivity(), 45));
		} else {
			Utils.resetViewSize(menu_img, Utils.dip2px(getActivity(), 25),Utils.dip2px(getActivity(), 25));
		}
	}

	/**
	 * Last red-dot state, kept so that action 118 can report it.
	 */
	private boolean isVisible = false;
	/**
	 * Toggles the tv_circle view on the button of the tab named exactly "user"; a tab beyond the
	 * fifth has no button, so the null check skips it.
	 */
	private void showCircle(boolean isVisible){
		this.isVisible = isVisible;
		moduleList = ModuleConfig.moduleBean.tabs;
		if (moduleList == null || moduleList.isEmpty()) {
			return;
		}
		for(int i=0;i<moduleList.size();i++){
			if(!TextUtils.isEmpty(moduleList.get(i).moduleName)
					&&moduleList.get(i).moduleName.equals("user")){
				if(bottom_menu.getChildAt(i)!=null&&bottom_menu.getChildAt(i).findViewById(Res.getWidgetID("tv_circle"))!=null){
					if(isVisible)
						bottom_menu.getChildAt(i).findViewById(Res.getWidgetID("tv_circle")).setVisibility(View.VISIBLE);
					else
						bottom_menu.getChildAt(i).findViewById(Res.getWidgetID("tv_circle")).setVisibility(View.GONE);
				}
			}
		}
	}

}
