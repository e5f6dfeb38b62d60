/*
 * Hosts a FeedBackFragment in the shared single-container layout and passes activity results and
 * permission results on to it.
 */
package com.android.jsbcmasterapp.user.activity;

import android.content.Intent;
import android.os.Bundle;

import com.android.jsbcmasterapp.base.BaseCompatActivity;
import com.android.jsbcmasterapp.user.fragment.FeedBackFragment;

public class FeedBackActivity extends BaseCompatActivity {
    private FeedBackFragment feedBackFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the flag is already in place when the base creation runs.
        isImageTranslucentTheme = true;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getContentViews() {
        return com.android.jsbcmasterapp.Res.getLayoutID("fragment_layout");
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViews() {
        feedBackFragment = new FeedBackFragment();
        // Storing the fragment as baseFragment is what lets the two callbacks below reach it.
        baseFragment = feedBackFragment;
        // Added without a back-stack entry, so Back does not pop the fragment on its own.
        getSupportFragmentManager().beginTransaction().add(com.android.jsbcmasterapp.Res.getWidgetID("content"), feedBackFragment).commit();
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The fragment handles the result first, and then the activity's default handling runs.
        if (baseFragment != null) {
            baseFragment.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (baseFragment != null) {
            baseFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
