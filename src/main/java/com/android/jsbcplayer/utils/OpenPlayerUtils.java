/*
 * Opens the screen for whatever the shared player manager is playing now: play type 0 leads to a
 * live display activity, and any other type leads to an album play activity. Both targets are
 * reached by class name rather than by compile-time references. The manager's current channel,
 * program and index fill the extras that the page reads.
 */
package com.android.jsbcplayer.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.utils.AppReportUtils;
import com.android.jsbcplayer.JSBCMediaPlayerManager;
import com.android.jsbcplayer.beans.PlayerBean;

import java.lang.reflect.Method;

public class OpenPlayerUtils {
    public static void openPlayerPage(Context context){
        // The live page is started through AppReportUtils.modelInit, which gets the activity class
        // name, the method name "start", its parameter types and the matching arguments, so the
        // last two arrays must stay in the same order.
        if(JSBCMediaPlayerManager.getInstance().getPlayType() == 0){
            Bundle bundle = new Bundle();
            bundle.putBoolean("isShowFloatingView",false);
            bundle.putInt("type",JSBCMediaPlayerManager.getInstance().getChanelType());
            bundle.putString("id",JSBCMediaPlayerManager.getInstance().getChanelId());
            AppReportUtils.modelInit(context,
                    "com.android.jsbcmasterapp.jsbccore.vojsbase.FragmentLiveDisplayActivity",
                    "start",
                    new Class[]{Context.class,String.class,Bundle.class},
                    new Object[]{context, "com.vojs.broadcast.interaction.fragments.BCPlayerDetailFragment", bundle});
        }else {
            Intent intent = new Intent();
            // NEW_TASK allows starting from a non-Activity context; CLEAR_TOP closes activities
            // above an existing album page instead of stacking a second one.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setClassName(context.getPackageName(), "com.vojs.enjoy.listen.album.AlbumPlayActivity");
            intent.putExtra("play_index", JSBCMediaPlayerManager.getInstance().getPlayIndex());
            String globalId;
            PlayerBean playerBean = JSBCMediaPlayerManager.getInstance().getCurrentProgram();
            // Without a current program only globalId is set, from the query list id as text;
            // targetIndex and albumItemBean are then absent.
            if(playerBean != null){
                intent.putExtra("targetIndex", playerBean.orderIndex);
                intent.putExtra("albumItemBean",convert(playerBean));
                globalId = playerBean.getGlobalId() ;
            }else {
                globalId = "" + JSBCMediaPlayerManager.getInstance().getQueryListId();
            }
            intent.putExtra("globalId",globalId);
            // The album page belongs to a module that may be absent, as the live page above may.
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Loads the converter class by name, builds it through its public no-argument constructor and
     * calls reverseConvert on the program. A missing class, a failed call or a result of another
     * type all give null, and the caller puts that null into the intent as it is.
     */
    private static  NewsListBean convert(PlayerBean playerBean){
        try {
            Class<?> clz = Class.forName("com.vojs.enjoy.listen.album.helper.PlayerBeanConverter");
            Object converter = clz.newInstance();
            Method method = clz.getMethod("reverseConvert", PlayerBean.class);
            Object result = method.invoke(converter, playerBean);
            if (result instanceof NewsListBean) {
                return (NewsListBean)result;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
