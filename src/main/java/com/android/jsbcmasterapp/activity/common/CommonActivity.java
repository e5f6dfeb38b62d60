/*
 * Hosts one fragment chosen at run time. initData reads a class name from the Intent, builds that
 * fragment by reflection, passes it every Intent extra as its arguments and places it in the
 * content container. The same extras decide whether the window is translucent, whether Back
 * reports RESULT_OK with the fragment's result Intent, and which way the screen slides out.
 * Results that come back OK are forwarded to that fragment, and permission results go to
 * PermessionUtils.
 */
package com.android.jsbcmasterapp.activity.common;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.base.BaseCompatActivity;
import com.android.jsbcmasterapp.base.BaseFragment;
import com.android.jsbcmasterapp.utils.ActivityRedirectUtils;
import com.android.jsbcmasterapp.utils.PermessionUtils;

public class CommonActivity extends BaseCompatActivity {
	/** 页面需要返回的是直接加载的fragemSetActivityResult,则activity返回 **/
	public static final String BACK_NEED_SETRESULT = "back_need_setresult";
	/** 需要打开的fragment路径 **/
	public static final String FRAGMENT_PATH = "fragment_path";
	/** 是否是透明主题 **/
	public static final String IS_IMAGE_TRANSLUCENT_THEME = "is_image_translucent_theme";
	/** 关闭界面的方向 **/
	public static final String FINISH_DIRECTION = "finish_direction";
	/**
	 * Matches the 0 that Bundle.getInt returns for a missing key, so a caller that sets no
	 * direction gets left-to-right.
	 */
	public static final int FINISH_DIRECTION_LTR = 0;
	/** 上下方向 **/
	public static final int FINISH_DIRECTION_TTB = 1;
	private boolean backNeedResult;
	private int finishDirection;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Read before super.onCreate so the base class field is already set while the base
		// onCreate runs; it defaults to true when the extra is absent.
		isImageTranslucentTheme = getIntent().getBooleanExtra(IS_IMAGE_TRANSLUCENT_THEME, true);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected int getContentViews() {
		return Res.getLayoutID("fragment_layout");
	}

	@Override
	protected void initViews() {
		findViewById(Res.getWidgetID("content")).setBackgroundColor(Color.WHITE);
	}

	@Override
	protected void initListener() {
	}

	@Override
	protected void initData() {
		try {
			String fragmentpath = getIntent().getStringExtra(FRAGMENT_PATH);

			backNeedResult = getIntent().getBooleanExtra(BACK_NEED_SETRESULT, false);
			// The class needs a public no-argument constructor. A missing or unknown path throws
			// here, the catch prints the error, and no fragment is shown.
			Class<?> c = Class.forName(fragmentpath);
			fragment = (Fragment) c.newInstance();
			Bundle extras = getIntent().getExtras();
			if (extras != null) {
				finishDirection = extras.getInt(FINISH_DIRECTION);
				fragment.setArguments(extras);
			}
			changeContent(fragment, Res.getWidgetID("content"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {
		if (backNeedResult) {
			if (fragment instanceof BaseFragment) {
				setResult(Activity.RESULT_OK, ((BaseFragment) fragment).getResultIntent());
			} else {
				setResult(Activity.RESULT_OK);
			}
		}
		if (FINISH_DIRECTION_TTB == finishDirection) {

			ActivityRedirectUtils.finishTtb(this);

		} else {
			ActivityRedirectUtils.finishLtr(this);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions,
				grantResults);
		PermessionUtils.onRequestPermissionsResult(requestCode, permissions,
				grantResults);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results stop here and reach neither the fragment nor the base class.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		if (fragment != null) {
			fragment.onActivityResult(requestCode, resultCode, data);
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}

	}
}
