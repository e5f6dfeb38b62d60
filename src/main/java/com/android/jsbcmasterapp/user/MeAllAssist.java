/*
 * Shared base for the user-center screen styles. A subclass inflates its own layout, then calls
 * initViews, fills the top four-column grid through setMenu (local positions) or setNetworkMenu
 * (server rows), and then calls setListener and refreshData. refreshData shows the login state.
 * When the user is logged in, it loads the profile through MeBiz and then sends a local broadcast
 * with action 1110. The grid list kept by setMenu is what showCircle later marks, so the badge
 * only works after setMenu has run.
 */
package com.android.jsbcmasterapp.user;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.listener.OnHttpRequestListener;
import com.android.jsbcmasterapp.model.home.rowBean;
import com.android.jsbcmasterapp.model.me.MeBiz;
import com.android.jsbcmasterapp.model.me.UserInfoBean;
import com.android.jsbcmasterapp.user.activity.PersonalInformationActivity;
import com.android.jsbcmasterapp.user.adapter.MeColumnAdapter;
import com.android.jsbcmasterapp.user.adapter.MeNetWorkColumnAdapter;
import com.android.jsbcmasterapp.utils.Configs;
import com.android.jsbcmasterapp.utils.JsonUtils;
import com.android.jsbcmasterapp.utils.ModuleConfig;
import com.android.jsbcmasterapp.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 这是一个基类
 */
public abstract class MeAllAssist {
	/**
	 * Hosting fragment. Every view, intent and broadcast here is built from its getActivity(), so
	 * these methods need the fragment to be attached.
	 */
	protected UserFragment context;
	protected ImageView iv_background,iv_head;
	protected TextView tv_name;
	private RecyclerView recyclerView;
	private MeColumnAdapter meColumnAdapter;
	public MeNetWorkColumnAdapter meNetWorkColumnAdapter;
	/**
	 * Types of every network row passed to setNetworkMenu, handed to the network adapter as its
	 * list field.
	 */
	private ArrayList<Integer> listUp=new ArrayList<>();
	/**
	 * Grid items after truncation to four. It stays null until setMenu runs, so showCircle does
	 * nothing when the grid was filled by setNetworkMenu.
	 */
	private List<MeColunmBean> list;
	private TextView tv_homePage;//跳转社区首页

	/**
	 * Only stores the fragment; no views exist until a subclass calls initViews.
	 */
	MeAllAssist(UserFragment context) {
		this.context = context;
	}

	/**
	 * 初始化视图
	 */
	protected void initViews(View view){
		iv_background= (ImageView) view.findViewById(Res.getWidgetID("iv_background"));
		iv_head= (ImageView) view.findViewById(Res.getWidgetID("iv_head"));
		tv_name= (TextView) view.findViewById(Res.getWidgetID("tv_name"));
		tv_homePage= (TextView) view.findViewById(Res.getWidgetID("tv_homePage"));
		recyclerView= (RecyclerView) view.findViewById(Res.getWidgetID("recyclerView"));

		// Four columns, matching the four-item cap in setMenu and setNetworkMenu.
		GridLayoutManager manager=new GridLayoutManager(context.getActivity(),4);
		recyclerView.setLayoutManager(manager);
		// The banner comes from the application-wide URL when JsonUtils.checkStringIsNull accepts
		// it. Otherwise the user_default mipmap is used, applied only if the resource lookup
		// returns a positive id.
		if(JsonUtils.checkStringIsNull(MyApplication.UserCenterBannerImage)){
			ImageLoader.getInstance().displayImage(MyApplication.UserCenterBannerImage,iv_background, MyApplication.initDisplayImageOptions(context.getActivity()));
		}else{
			int id=Res.getMipMapID("user_default");
			if(id>0){
				iv_background.setImageResource(id);
			}
		}

	}

	/**
	 * 设置菜单数据
	 */
	protected void setMenu(List<MeColunmBean> list) {
		this.list=list;
		// At most four items are kept: a list of 3 or 4 is shown whole, and a list of 6 is cut to
		// its first 4.
		if(this.list.size()<5){
			meColumnAdapter=new MeColumnAdapter(context.getActivity(),this.list);
			recyclerView.setAdapter(meColumnAdapter);
		}else {
			// subList is a view over the caller's list, not a copy, so later changes to that list
			// show up here.
			this.list = this.list.subList(0, 4);
			meColumnAdapter=new MeColumnAdapter(context.getActivity(),this.list);
			recyclerView.setAdapter(meColumnAdapter);
		}
	}

	/**
	 * 设置网络菜单数据
	 */
	protected void setNetworkMenu(List<rowBean> list) {
		// The type list is built from all rows before truncation, so with 6 rows it holds 6 types
		// while the grid shows 4.
		for (int i=0;i<list.size();i++){
			listUp.add(list.get(i).type);
		}
		if(list.size()<5){
			meNetWorkColumnAdapter=new MeNetWorkColumnAdapter(context.getActivity(),list);
			meNetWorkColumnAdapter.list=listUp;
			recyclerView.setAdapter(meNetWorkColumnAdapter);
		}else {
			list = list.subList(0, 4);
			meNetWorkColumnAdapter=new MeNetWorkColumnAdapter(context.getActivity(),list);
			meNetWorkColumnAdapter.list=listUp;
			recyclerView.setAdapter(meNetWorkColumnAdapter);
		}
	}

	/**
	 * 添加监听
	 */
	protected void setListener() {
		// Head and name clicks share the same logic. Rapid repeat taps are skipped. When logged
		// in, the profile screen opens with request code 1; otherwise the login screen opens by
		// class name with request code 0. Results go to the activity.
		iv_head.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (Utils.isNotFastClick()){
					if (Configs.isLogin(context.getActivity())) {
						context.getActivity().startActivityForResult(new Intent(context.getActivity(), PersonalInformationActivity.class), 1);
					} else {
						context.getActivity().startActivityForResult(new Intent().setClassName(context.getActivity(), "com.android.jsbcmasterapp.user.activity" +
								".LoginActivity"), 0);
					}
				}
			}
		});
		tv_name.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (Utils.isNotFastClick()){
					if (Configs.isLogin(context.getActivity())) {
						context.getActivity().startActivityForResult(new Intent(context.getActivity(), PersonalInformationActivity.class), 1);
					} else {
						context.getActivity().startActivityForResult(new Intent().setClassName(context.getActivity(), "com.android.jsbcmasterapp.user.activity" +
								".LoginActivity"), 0);
					}
				}
			}
		});
		//社区首页跳转
		tv_homePage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (Utils.isNotFastClick()){
					if (Configs.isLogin(context.getActivity())) {
						// The community profile is started by class name with the current uid,
						// through the fragment rather than the activity, and without waiting for a
						// result.
						Intent intent = new Intent().setClassName(context.getActivity(), "com.example.community.activity.UserDetailsActivity");
						intent.putExtra("uid", MyApplication.getUid(""));
						context.startActivity(intent);
					} else {
						context.getActivity().startActivityForResult(new Intent().setClassName(context.getActivity(), "com.android.jsbcmasterapp.user.activity" +
								".LoginActivity"), 0);
					}
				}
			}
		});
	}

	/**
	 * 刷新数据
	 */
	public void refreshData() {
		// The homepage link is shown only when the user is logged in and the community module
		// check passes.
		if (Configs.isLogin(context.getActivity())) {
			if (ModuleConfig.checkCommunity()) {
				tv_homePage.setVisibility(View.VISIBLE);
			}else {
				tv_homePage.setVisibility(View.GONE);
			}
			// The request is asynchronous. setUserInfo runs with whatever data arrives, whatever
			// the status, and the 1110 broadcast follows it, so listeners hear of the refresh
			// after the views are updated.
			MeBiz.getInstance().getUserInfo(context.getActivity(), new OnHttpRequestListener<UserInfoBean>() {
				@Override
				public void onResult(int status, String msg, UserInfoBean data) {
					setUserInfo(data);
					LocalBroadcastManager.getInstance(context.getActivity()).sendBroadcast(new Intent("com.android.jsbcmasterapp.localbroadcast_action").putExtra("action", 1110));
				}
			});
		} else {
			// Logged out: the name and avatar are reset to their defaults, and the same broadcast
			// goes out at once without a network call.
			tv_name.setText(Res.getStringID("unlogin"));
			iv_head.setImageResource(Res.getMipMapID("person_default"));
			tv_homePage.setVisibility(View.GONE);
			LocalBroadcastManager.getInstance(context.getActivity()).sendBroadcast(new Intent("com.android.jsbcmasterapp.localbroadcast_action").putExtra("action", 1110));
		}
	}

	private void setUserInfo(UserInfoBean data) {
		// Login is checked again when the response arrives, since the state may have changed while
		// the request ran.
		if (Configs.isLogin(context.getActivity())) {
			if (data != null) {
				// The name falls back to the phone number passed through
				// Utils.hideFourNumberToStar, and only when the stored "platform" value (default
				// 0) equals 1. Otherwise the name shown before stays.
				if (!TextUtils.isEmpty(data.userName)) {
					tv_name.setText(data.userName);
				} else {
					if (Utils.obtainIntData(context.getActivity(), "platform", 0)==1){
						if(!TextUtils.isEmpty(data.phone)){
							tv_name.setText(Utils.hideFourNumberToStar(data.phone));
						}
					}
				}
				// An empty portrait URL leaves the current avatar as it is.
				if (!TextUtils.isEmpty(data.userPortrait)) {
					ImageLoader.getInstance().displayImage(data.userPortrait,iv_head, MyApplication.initDisplayImageOptions(context.getActivity()));
				}
			}
		} else {
			tv_name.setText(Res.getStringID("unlogin"));
			iv_head.setImageResource(Res.getMipMapID("person_default"));
		}
	}



	/**
	 * Turns the badge on the grid item at position 4 on or off.
	 */
	public void showCircle(boolean isVisible){
		if (isVisible){
			setVisibility(View.VISIBLE);
		}else {
			setVisibility(View.GONE);
		}
	}

	private void setVisibility(int visibility) {
		// Only items whose pos is 4 can carry the badge, and all others are cleared on each call.
		// meColumnAdapter exists whenever list is non-null, since setMenu sets both.
		if (list!=null&&list.size()!=0){
			for (int i = 0; i <list.size() ; i++) {
				if (list.get(i).pos==4){
					if (visibility== View.VISIBLE){
						list.get(i).isShowCircle=true;
					}else {
						list.get(i).isShowCircle=false;
					}
				}else {
					list.get(i).isShowCircle=false;
				}
			}
			meColumnAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 加载用户中心内容
	 */
	public abstract View onCreateView(LayoutInflater inflater,
                                      ViewGroup container);
}
