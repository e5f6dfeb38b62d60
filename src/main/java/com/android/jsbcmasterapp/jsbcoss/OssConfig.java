package com.android.jsbcmasterapp.jsbcoss;

/**
 * The OSS endpoint and bucket that OssUploadBiz's default upload uses; OssBean.initConfig sets
 * them from the OSS module's settings ("oss_endpoint", "oss_bucket_name").
 */
public class OssConfig {
    public static String OSS_ENDPOINT;
    public static String BUCKET_NAME;
}
