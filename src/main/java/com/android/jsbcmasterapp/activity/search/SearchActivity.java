package com.android.jsbcmasterapp.activity.search;

import android.os.Bundle;

import com.android.jsbcmasterapp.activity.common.CommonActivity;
import com.android.jsbcmasterapp.fragment.NotFoundFragment;

/**
 * The search screen. The app has no search page of its own, so it shows the app's page for a
 * module it can't open.
 */
public class SearchActivity extends CommonActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra(FRAGMENT_PATH, NotFoundFragment.class.getName());
        super.onCreate(savedInstanceState);
    }
}
