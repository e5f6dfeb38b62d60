/*
 * Hosts VideoDetailFragment. It reads the video's globalId and an isWindowClick flag from the
 * launching Intent and passes them to the fragment as arguments. It then forwards back presses,
 * resume and pause to the fragment through baseFragment.
 */
package com.android.jsbcmasterapp.videodetail;

import android.os.Bundle;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.base.BaseLiveActivity;

/**
 * 详情页
 */
public class VideoDetailActivity extends BaseLiveActivity {

    private VideoDetailFragment detailFragment;

    @Override
    protected void initViews() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This is set before super.onCreate, so it already holds false while the base class's
        // onCreate runs.
        isImageTranslucentTheme = false;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getContentViews() {
        return Res.getLayoutID("fragment_layout");
    }


    @Override
    protected void initData() {
        String globalId = getIntent().getStringExtra("globalId_string");
        baseId = globalId;
        // Defaults to false when the Intent has no isWindowClick extra.
        boolean isWindowClick = getIntent().getBooleanExtra("isWindowClick", false);
        detailFragment = new VideoDetailFragment();
        Bundle args = new Bundle();
        args.putString("id", globalId);
        args.putBoolean("isWindowClick", isWindowClick);
        detailFragment.setArguments(args);
        baseFragment = detailFragment;
        getSupportFragmentManager().beginTransaction().add(Res.getWidgetID("content"), detailFragment).commit();

    }

    @Override
    protected void initListener() {

    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so leaving the screen is up to the fragment's
        // onBackPress.
        if (baseFragment != null) {
            baseFragment.onBackPress();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (baseFragment != null) {
            baseFragment.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (baseFragment != null) {
            baseFragment.onPause();
        }
    }
}
