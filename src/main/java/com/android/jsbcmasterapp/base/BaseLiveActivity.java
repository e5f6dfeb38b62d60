package com.android.jsbcmasterapp.base;

/**
 * Base of the pages that play video (VideoDetailActivity): the app's page base, whose content,
 * views, listeners and data its subclasses give.
 */
public abstract class BaseLiveActivity extends BaseCompatActivity {
}
