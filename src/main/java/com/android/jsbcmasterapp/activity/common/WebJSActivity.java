package com.android.jsbcmasterapp.activity.common;

import android.os.Bundle;

/**
 * The web page screen: CommonActivity showing the web page fragment, with the intent's extras
 * (url, showShare) as its arguments.
 */
public class WebJSActivity extends CommonActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra(FRAGMENT_PATH, "com.android.jsbcmasterapp.activity.fragment.X5WebFragment");
        super.onCreate(savedInstanceState);
    }
}
