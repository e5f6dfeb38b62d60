/*
 * Holds one publisher's data and opens that publisher's detail screen. Route looks only at the
 * passed bean's publisherType. Type 2001 opens an activity named by class string and passes the
 * whole bean under "bean" and publisherId as text under "id". Type 2000 passes only publisherId
 * under "extraId". Any other type starts nothing. If building or starting either intent throws, a
 * generic item screen opens instead, with a fixed title and an empty ChannelItem.
 */
package com.android.jsbcmasterapp.activity.mediaorder.model;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.android.jsbcmasterapp.model.BaseBean;
import com.android.jsbcmasterapp.model.ChannelItem;

import java.io.Serializable;

/**
 * Serializable, so Route can put the whole bean into a Bundle with putSerializable.
 */
public class PubLishBean extends BaseBean implements Serializable {

    public String publisherId;
    public String title;
    public String photo;
    public String summary;
    public String globalId;
    public String author;
    public long updateTime;
    public String categoryId;
    public int channelId;
    public int publisherType;//2001 个人 2000机构
    public int verified;
    public int totalCount;
    public int isSubscribe;
    public long orderIndex;
    public String introduction;


    /**
     * Routes on the bean argument, not on this. FLAG_ACTIVITY_NEW_TASK is added so the start also
     * works from a context that is not an Activity.
     */
    public void Route(Context context, PubLishBean bean){

        try {
            if (bean.publisherType==2001){//个人

                Intent intent = new Intent();
                intent.setClassName(context.getPackageName(),
                        "com.android.jsbcmasterapp.onscene.activitys.ReporterDetailActivity");

                Bundle bundle=new Bundle();
                bundle.putSerializable("bean",bean);
                // Concatenating with "" turns a null publisherId into the text "null", so the "id"
                // extra is always present.
                bundle.putString("id",bean.publisherId+"");
                intent.putExtras(bundle);

                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }else if (bean.publisherType==2000){//机构
                Intent intent = new Intent();
                intent.setClassName(context.getPackageName(),
                        "com.android.jsbcmasterapp.subscription.LocalMatrixDetailActivity");
                intent.putExtra("extraId",bean.publisherId);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }catch (Exception e){
            Intent intent = new Intent();
            intent.setClassName(context.getPackageName(),
                    "com.android.jsbcmasterapp.activity.common.ItemActivity");
            intent.putExtra("title","记者详情");
            Bundle bundle = new Bundle();
            ChannelItem channelItem = new ChannelItem();
            bundle.putSerializable("channel", channelItem);
            intent.putExtras(bundle);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

}
