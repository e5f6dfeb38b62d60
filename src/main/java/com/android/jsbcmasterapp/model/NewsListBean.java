/*
 * Bean for one content list item that also decides where a tap leads. Route can run a login check
 * that is off unless a subclass turns it on. It then stops speech playback and branches on
 * articleType: open a WeChat mini program, open another app, do nothing, or start
 * CommonDetailActivity with a bundle from setParams. redirect calls the Route of a class named by
 * string through reflection and falls back to this Route when that fails. redirectDetailByArticle
 * builds a detail Fragment from ModuleConfig's type-to-class map, and redirectPublisher hands off
 * to the publisher's Route.
 */
package com.android.jsbcmasterapp.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;

import androidx.fragment.app.Fragment;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.activity.mediaorder.model.PubLishBean;
import com.android.jsbcmasterapp.biz.SystemBiz;
import com.android.jsbcmasterapp.fragment.NotFoundFragment;
import com.android.jsbcmasterapp.utils.JsonUtils;
import com.android.jsbcmasterapp.utils.ModuleConfig;
import com.android.jsbcmasterapp.utils.ShareUtils;
import com.android.jsbcmasterapp.utils.ToastUtils;
import com.android.jsbcmasterapp.utils.Utils;
import com.android.jsbcmasterapp.utils.bdsynth.BDSynthUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class NewsListBean extends BaseBean {

	public int bannerTitlePosition;

	public int bannerAutoPlay;

	public long publishTime;

	public int articleType1;

	public long publishTime1;

	public String title;

	public String href;

	public String summary;

	public String articleCover;

	public String imageUrl;

	public int commentCount; // 评论数

	public long viewCount; // 浏览数

	public int likeCount; // 赞数，收藏数

	public int isStatusChange; // 是否更改状态

	public String nodeName; // 目录名称(可能为null)

	public boolean isTitle;

	public int allowLike;

	public boolean isSelected = false;

	public boolean isVisible = false;

	public boolean showHead = false;

	public boolean isHideContent;

	public String footer1;

	public String footer;

	public String articleFrom;

	public String articleFrom1;

	public double ratio;

	public int serviceType;

	public PubLishBean publisher;

	public String _id;

	public boolean isPrised;//是否赞过

	public String bannerImage; // 头条列表图片

	public String orderIndex1;

	public int allowComment;

	public boolean hasMoreTopic;// 是否有更多专题

	public int showType;// 显示样式

	public long orderIndex;

	public int isFavourite; // 是否已被收藏 ,

	public String globalId;

	public String globalId1;

	public String extraId;

	public List<String> thumbnailsJson; // 缩略图

	public List<String> thumbnailsJson1; // 缩略图

	public int status; // 状态

	public double bannerRatio;

	public int chargeType;

	public String title1;

	private int icon;

	public ExtraJsonBean extraJsonBean;

	public int articleType;

	public int bannerStyle;

	public String priceLabel;

	public ExtraJsonBean extraJsonBean1;

	public ArrayList<NewsListBean> childList;

	public AdBean adBean;

	public NewsListBean() {
	}

	public NewsListBean(int showType) {
		super();
		this.showType = showType;
	}


	public int getIcon() {
		return icon;
	}

	/**
	 * Takes a boxed Integer; null throws NullPointerException when unboxed into the int field.
	 */
	public void setIcon(Integer icon) {
		this.icon = icon;
	}

	public String getGlobalId() {
		// Appending "" turns a null globalId into the text "null", so callers never get null but
		// may get "null".
		return globalId + "";
	}

	public void setGlobalId(String globalId) {
		this.globalId = globalId;
	}

	public String getExtraId() {
		return extraId;
	}

	public void setExtraId(String extraId) {
		this.extraId = extraId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public ExtraJsonBean getExtraJsonBean() {
		return extraJsonBean;
	}

	public void setExtraJsonBean(ExtraJsonBean extraJsonBean) {
		this.extraJsonBean = extraJsonBean;
	}

	public void Route(Context context, NewsListBean listBean) {
		if (listBean == null)
			return;
		// The check runs only when isNeedCheckLogin returns true; a false result from
		// SystemBiz.checkLogin stops the navigation.
		if (isNeedCheckLogin()) {
			if (!SystemBiz.getInstance().checkLogin(context, listBean.articleType, listBean))
				return;
		}
		// Stops any running speech synthesis before leaving the current item.
		BDSynthUtils.getInstance().stop();
		switch (listBean.articleType) {
			case ArticleType.OPEN_WXMINIPROGRAM:
				if (!TextUtils.isEmpty(listBean.extraId)) {
					ShareUtils.openWxMiniprogram(listBean.extraId, null);
				}
				break;
			case ArticleType.THIRD_APP:
				if (extraJsonBean != null) {
					// Values other than 0 and 1 match no case, so nothing happens and no toast is
					// shown.
					switch (extraJsonBean.androidConfig) {
						case 0:
							try {
								JSONObject totalParams = null;
								String config = extraJsonBean.opts;
								// opts is parsed only when JsonUtils.checkStringIsNull accepts it;
								// a parse error leaves totalParams null and opening still goes
								// ahead.
								if (JsonUtils.checkStringIsNull(config)) {
									try {
										totalParams = new JSONObject(config);
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
								String[] params = null;
								if (JsonUtils.checkStringIsNull(extraJsonBean.activityConfig)) {
									// split takes a regex, so the bar is escaped; "a|b" gives
									// ["a", "b"].
									params = extraJsonBean.activityConfig.split("\\|");//参数
								}
								Utils.openAppByScheme(context, extraJsonBean.androidUrl, params, totalParams);
							} catch (Exception e) {
								ToastUtils.showShort(context, extraJsonBean.title, Gravity.CENTER);
							}
							break;
						case 1:
							try {
								// "pkg.Main|x" gives parts[0] "pkg.Main" and second argument "x";
								// with no bar the second argument is null. A null activity throws
								// and ends in the toast.
								String parts[] = extraJsonBean.activity.split("\\|");
								Utils.openAppByActivityName(context, parts[0], parts.length > 1 ? parts[1] : null);
							} catch (Exception e) {
								ToastUtils.showShort(context, extraJsonBean.title, Gravity.CENTER);
								e.printStackTrace();
							}
							break;
					}
				}
				break;
			case ArticleType.LIVEGOODSHOME:
				break;
			default:
				Intent intent = new Intent();
				intent.setClassName(context.getPackageName(), "com.android.jsbcmasterapp.activity.common.CommonDetailActivity");
				Bundle bundle = new Bundle();
				setParams(bundle, listBean);
				intent.putExtras(bundle);
				// NEW_TASK is needed because the context may not be an Activity, and starting an
				// activity from such a context requires this flag.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
				// The slide-in animation is applied only for an Activity context, since
				// overridePendingTransition exists only on Activity.
				if (context instanceof Activity) {
					((Activity) context).overridePendingTransition(Res.getAnimID("right_slide_in"), 0);
				}
				break;
		}
	}

	/**
	 * Returns false here, so Route skips the login check; a subclass returns true to turn it on.
	 */
	public boolean isNeedCheckLogin() {
		return false;
	}

	public Fragment redirectDetailByArticle(NewsListBean bean) {
		Fragment fragment = null;
		int articleType = bean.articleType;
		try {
			// Uses the no-argument constructor of the mapped class. A missing mapping, an unknown
			// class or a class that is not a Fragment throws, and the method returns a
			// NotFoundFragment instead, so it never returns null.
			fragment = (Fragment) Class.forName(ModuleConfig.classNames.get(articleType)).newInstance();
		} catch (Exception e) {
			e.printStackTrace();
			fragment = new NotFoundFragment();
		}
		return fragment;
	}

	public void setParams(Bundle bundle, NewsListBean bean) {
		// The same globalId text goes under both "id" and "globalId_string"; a null globalId is
		// stored as "null".
		bundle.putSerializable("bean", bean);
		bundle.putString("id", bean.getGlobalId());
		bundle.putString("globalId_string", bean.getGlobalId());
		bundle.putInt("articletype", articleType);
		bundle.putBoolean("isImageTranslucentTheme", true);
	}

	public void redirect(Context context, NewsListBean listBean, String className) {
		// 通过反射调用指定类的Route，失败时走默认跳转
		try {
			Class<?> targetClass = Class.forName(className);
			// getDeclaredMethod finds only a Route declared in the target class itself, and
			// newInstance needs a reachable no-argument constructor. If either fails, or the
			// target's Route throws, this object's Route runs instead.
			Method method = targetClass.getDeclaredMethod("Route", Context.class, NewsListBean.class);
			Object obj = targetClass.newInstance();
			method.invoke(obj, context, listBean);
		} catch (Exception e) {
			e.printStackTrace();
			Route(context, listBean);
		}
	}

	public void redirectPublisher(Context context) {
		// Items without a publisher do nothing here.
		if (this.publisher == null) {
			return;
		}
		this.publisher.Route(context, this.publisher);
	}
}
