package com.android.jsbcmasterapp.utils;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.android.jsbcmasterapp.fragment.NotFoundFragment;
import com.android.jsbcmasterapp.model.ChannelItem;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.model.home.HomBiz;

import org.json.JSONObject;

/**
 * Where pushes and channels lead.
 */
public class RedirectUtil {

    /**
     * Opens what a push points to. The payload is the item as JSON, e.g. {"globalId": "12",
     * "articleType": 10, "title": "..."}; it is read as the bean of its article type and routed
     * like a tapped list item. An empty or unreadable payload does nothing.
     */
    public static void pushData(Context context, String pushdata) {
        if (!JsonUtils.checkStringIsNull(pushdata)) {
            return;
        }
        try {
            int articleType = JsonUtils.validIntIsNull(new JSONObject(pushdata), "articleType");
            NewsListBean bean = (NewsListBean) HomBiz.gson.fromJson(pushdata, TypeUtils.getBean(articleType));
            bean.Route(context, bean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The page of a channel: the fragment registered for its article type, or NotFoundFragment,
     * with the channel's id, title and the channel itself ("ChannelItem") as arguments.
     */
    public static Fragment redirectFromNode(ChannelItem channel) {
        Bundle data = new Bundle();
        data.putString("id", String.valueOf(channel.id));
        data.putString("globalId", channel.globalId);
        data.putString("title", channel.name);
        data.putBoolean("isHideSearch", channel.isHideSearch);
        data.putSerializable("ChannelItem", channel);
        Fragment fragment;
        try {
            fragment = (Fragment) Class.forName(ModuleConfig.classNames.get(channel.getArticleType())).newInstance();
        } catch (Exception e) {
            fragment = new NotFoundFragment();
        }
        fragment.setArguments(data);
        return fragment;
    }
}
