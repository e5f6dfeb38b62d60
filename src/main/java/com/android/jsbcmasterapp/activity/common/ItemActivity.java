/*
 * Turns the channel extra into a page fragment through RedirectUtil.redirectFromNode and places
 * that fragment in the content container of fragment_layout. initViews and initListener have
 * nothing to set up here; all the work happens in initData.
 */
package com.android.jsbcmasterapp.activity.common;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.base.BaseCompatActivity;
import com.android.jsbcmasterapp.model.ChannelItem;
import com.android.jsbcmasterapp.utils.RedirectUtil;

/**
 * The page of one channel (extra "channel", a ChannelItem), under its own top bar with the title
 * given as extra "title".
 */
public class ItemActivity extends BaseCompatActivity {
    @Override
    protected int getContentViews() {
        return Res.getLayoutID("fragment_layout");
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData() {
        ChannelItem channel = (ChannelItem) getIntent().getSerializableExtra("channel");
        // A missing extra becomes an empty ChannelItem, so redirectFromNode still receives a node.
        Fragment page = RedirectUtil.redirectFromNode(channel == null ? new ChannelItem() : channel);
        Bundle arguments = page.getArguments();
        // The flag is written into the bundle that redirectFromNode already attached to the
        // fragment. It is written before changeContent, so the fragment can read it when it is
        // created.
        arguments.putBoolean("isShowTop", true);
        String title = getIntent().getStringExtra("title");
        // An empty or missing title leaves any title argument the redirect set unchanged.
        if (!TextUtils.isEmpty(title)) {
            arguments.putString("title", title);
        }
        changeContent(page, Res.getWidgetID("content"));
    }
}
