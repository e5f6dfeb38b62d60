/*
 * Fills the home page with the first channel under the "id" argument. A network state of 0 reads
 * the list cached as "navlist_" + id; otherwise HomBiz.obtainNavs fetches it, a non-empty reply is
 * cached and shown, and a null or empty reply falls back to the cache.
 */
package com.android.jsbcmasterapp.home;

import android.os.Bundle;
import android.view.View;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.base.BaseFragment;
import com.android.jsbcmasterapp.model.ChannelItem;
import com.android.jsbcmasterapp.model.home.HomBiz;
import com.android.jsbcmasterapp.utils.CacheUtils;
import com.android.jsbcmasterapp.utils.NetTools;
import com.android.jsbcmasterapp.utils.RedirectUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The home page in the default style: the channels under the "id" argument are fetched (and kept
 * as "navlist_" + id for starts without network) and the first one's page fills the layout's
 * "content".
 */
public class IndexFragment extends BaseFragment {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without arguments there is no channel id, so the page stays empty.
        if (getArguments() == null) {
            return;
        }
        final String id = getArguments().getString("id");
        if (NetTools.getInstance().getNetworkState(getActivity()) == 0) {
            loadCache(id);
        } else {
            HomBiz.getInstance().obtainNavs(getActivity(), id, new HomBiz.OnNavsListener<ChannelItem>() {
                @Override
                public void onResult(int code, String msg, ArrayList<ChannelItem> navs, List<String> keys) {
                    if (navs == null || navs.isEmpty()) {
                        loadCache(id);
                    } else {
                        // Only a non-empty list is written, so a failed or empty reply never
                        // overwrites the last good cache.
                        CacheUtils.getInstance().writeObjectToFile(getActivity(), "navlist_" + id, navs);
                        showChannel(navs.get(0));
                    }
                }
            });
        }
    }

    private void loadCache(String id) {
        List<ChannelItem> navs = (List<ChannelItem>) CacheUtils.getInstance().readObjectFromFile(getActivity(), "navlist_" + id);
        // A missing or empty cache leaves the content area as it is.
        if (navs != null && !navs.isEmpty()) {
            showChannel(navs.get(0));
        }
    }

    private void showChannel(ChannelItem channel) {
        // RedirectUtil picks the channel's page, which changeContent puts into the layout's
        // "content" view.
        changeContent(RedirectUtil.redirectFromNode(channel), Res.getWidgetID("content"));
    }
}
