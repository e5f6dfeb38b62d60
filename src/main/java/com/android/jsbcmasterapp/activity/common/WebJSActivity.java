package com.android.jsbcmasterapp.activity.common;

import android.os.Bundle;

import com.android.jsbcmasterapp.base.BaseFragment;

/**
 * The web page screen: CommonActivity showing the web page fragment, with the intent's extras
 * (url, showShare) as its arguments. Back is the page's: it may keep the page, else it goes back
 * in the page's history and then closes.
 */
public class WebJSActivity extends CommonActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra(FRAGMENT_PATH, "com.android.jsbcmasterapp.activity.fragment.X5WebFragment");
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onBackPressed() {
        ((BaseFragment) fragment).onBackPress();
    }
}
