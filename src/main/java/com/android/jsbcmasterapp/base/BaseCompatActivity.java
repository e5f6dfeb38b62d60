/*
 * Gives every page the same start-up. onCreate fetches the application, its play service, the
 * image loader and display options, then inflates the subclass layout and applies the window flags
 * before the subclass hooks run. Fragment swapping, closing with an animation and an opt-in
 * network-change receiver are there for subclasses to call. The receiver is registered by
 * registerNetChangeReceiver and lives until onDestroy.
 */
package com.android.jsbcmasterapp.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.service.RadioPlayService;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import demo.android.com.devlib.utils.DevConfig;

/**
 * Base of the app's activities. onCreate runs getContentViews, then setContentView, initViews,
 * initListener and initData. Subclasses set fitsSystemWindows and isImageTranslucentTheme before
 * super.onCreate (or in getContentViews), and isHomeGray in initViews: the home page is drawn in
 * gray while the server's gray mode (DevConfig.isFilter) is on.
 */
public abstract class BaseCompatActivity extends AppCompatActivity {
    /**
     * Custom broadcast action. Only broadcasts sent with exactly this action string reach
     * netChangeResult.
     */
    public static final String NET_CHANGE_ACTION = "com.mainproject.netchange";

    /**
     * Read in onCreate right after setContentView. A translucent theme overrides it: with
     * isImageTranslucentTheme true, the root never fits system windows, even when this is true.
     */
    public boolean fitsSystemWindows = true;
    public boolean isImageTranslucentTheme;
    /**
     * Gray mode needs exactly 1 here; any other value leaves the colours alone. It is checked
     * after initViews returns, so setting it later has no effect.
     */
    public int isHomeGray;
    public MyApplication application;
    public ImageLoader imageLoader;
    public DisplayImageOptions options;
    public RadioPlayService playService;
    public Fragment fragment;
    public BaseFragment baseFragment;
    public String baseId;
    /**
     * Null while unregistered. This stops a second registration and lets onDestroy unregister only
     * what was registered.
     */
    private BroadcastReceiver netChangeReceiver;

    protected abstract int getContentViews();

    protected abstract void initViews();

    protected abstract void initListener();

    protected abstract void initData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        application = (MyApplication) getApplication();
        playService = application.playService;
        imageLoader = ImageLoader.getInstance();
        options = MyApplication.initDisplayImageOptions(this);
        setContentView(getContentViews());
        // The child count is checked because a layout may put nothing into content; the first
        // child is the inflated root. For example, fits true with translucent false gives true,
        // and translucent true gives false whatever fits is.
        ViewGroup content = findViewById(android.R.id.content);
        if (content.getChildCount() > 0) {
            content.getChildAt(0).setFitsSystemWindows(fitsSystemWindows && !isImageTranslucentTheme);
        }
        // Draws the layout under a transparent status bar. LAYOUT_STABLE keeps the insets steady
        // as the system bars show or hide.
        if (isImageTranslucentTheme) {
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
        initViews();
        if (isHomeGray == 1 && DevConfig.isFilter) {
            // A saturation of 0 maps every colour to its gray. Drawing the whole decor view
            // through a hardware layer with this paint grays everything the window shows,
            // including views added later.
            ColorMatrix matrix = new ColorMatrix();
            matrix.setSaturation(0);
            Paint paint = new Paint();
            paint.setColorFilter(new ColorMatrixColorFilter(matrix));
            getWindow().getDecorView().setLayerType(View.LAYER_TYPE_HARDWARE, paint);
        }
        initListener();
        initData();
    }

    /**
     * Unchecked cast: the target type must match the view found, or a ClassCastException is thrown
     * at the assignment. An unknown id gives null.
     */
    public <T extends View> T getView(int id) {
        return (T) findViewById(id);
    }

    public <T extends View> T getView(View view, int id) {
        return (T) view.findViewById(id);
    }

    /**
     * commitAllowingStateLoss lets the swap run after the activity state is saved, but the change
     * can then be lost on restore. The fragment field holds the last fragment put in.
     */
    public void changeContent(Fragment fragment, int containerId) {
        this.fragment = fragment;
        getSupportFragmentManager().beginTransaction().replace(containerId, fragment).commitAllowingStateLoss();
    }

    /** Closes the page with the slide-out animation. */
    public void closePage() {
        finish();
        // Must come after finish so that the transition applies to this close.
        overridePendingTransition(Res.getAnimID("fadein"), Res.getAnimID("right_slide_out"));
    }

    /** netChangeResult is called on each network change that NetChangeReceiver passes on. */
    public void registerNetChangeReceiver() {
        // Calling again does nothing while a receiver is already registered.
        if (netChangeReceiver == null) {
            netChangeReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    netChangeResult();
                }
            };
            registerReceiver(netChangeReceiver, new IntentFilter(NET_CHANGE_ACTION));
        }
    }

    /**
     * Empty by default; a subclass that registers the receiver overrides it.
     */
    public void netChangeResult() {
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy. Clearing the field lets a later call to
        // registerNetChangeReceiver create a new receiver.
        if (netChangeReceiver != null) {
            unregisterReceiver(netChangeReceiver);
            netChangeReceiver = null;
        }
        super.onDestroy();
    }
}
