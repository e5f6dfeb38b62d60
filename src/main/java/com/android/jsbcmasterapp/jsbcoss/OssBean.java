/*
 * Lets the base bean handle the config map first, then copies "oss_endpoint" and "oss_bucket_name"
 * into OssConfig's static fields; absent keys leave the existing values in place.
 */
package com.android.jsbcmasterapp.jsbcoss;

import android.content.Context;

import com.android.jsbcmasterapp.model.BaseBean;

import java.util.Map;

public class OssBean extends BaseBean {
    @Override
    public void initConfig(Context context, Map map) {
        super.initConfig(context, map);
        if (map != null) {
            if (map.containsKey("oss_endpoint")) {
                OssConfig.OSS_ENDPOINT = map.get("oss_endpoint").toString();
            }
            if (map.containsKey("oss_bucket_name")) {
                OssConfig.BUCKET_NAME = map.get("oss_bucket_name").toString();
            }
        }

    }
}
