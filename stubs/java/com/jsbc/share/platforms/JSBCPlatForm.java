package com.jsbc.share.platforms;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.jsbc.share.JSBCPlatformActionListener;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;

/**
 * Stand-in for a platform of the company share SDK (com.jsbc.share): its name ("Wechat",
 * "WechatMoments", "QQ", "SinaWeibo"), the app id it is registered under and the content of a
 * share. share() hands the content to the platform's client app (ACTION_SEND to its package) and
 * reports to the listener: complete when the client took it, error when no client is installed,
 * cancel when the page that shares has gone meanwhile.
 */
public class JSBCPlatForm {
    /** The SDK's action code of a share. */
    public static final int ACTION_SHARE = 9;
    /** Share types: 2 an image alone, 4 a web page (title, text, image and link). */
    public static final int SHARE_IMAGE = 2;

    private final String name;
    private String appId;
    private Context activity;
    private String text, title, url, wxPager, imagePath;
    private Bitmap imageBitmap;
    private int shareType;
    private JSBCPlatformActionListener listener;

    public JSBCPlatForm(String name) {
        this.name = name;
    }

    public void initAppId(Context context, String appId) {
        this.appId = appId;
    }

    public String getName() {
        return name;
    }

    public void setActivity(Context activity) {
        this.activity = activity;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /** The web page a WeChat share opens. */
    public void setWxPager(String wxPager) {
        this.wxPager = wxPager;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setImageBitmap(Bitmap imageBitmap) {
        this.imageBitmap = imageBitmap;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public void setPlatformActionListener(JSBCPlatformActionListener listener) {
        this.listener = listener;
    }

    /** The package of the platform's client app. */
    private String clientPackage() {
        if (name.startsWith("Wechat")) {
            return "com.tencent.mm";
        }
        return "QQ".equals(name) ? "com.tencent.mobileqq" : "com.sina.weibo";
    }

    public void share() {
        if (activity instanceof Activity && ((Activity) activity).isFinishing()) {
            if (listener != null) {
                listener.onCancel(this, ACTION_SHARE);
            }
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND).setPackage(clientPackage())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("appId", appId)
                .putExtra(Intent.EXTRA_TITLE, title);
        String link = name.startsWith("Wechat") ? wxPager : url;
        StringBuilder body = new StringBuilder();
        if (text != null) {
            body.append(text);
        }
        if (shareType != SHARE_IMAGE && link != null) {
            body.append(body.length() > 0 ? "\n" : "").append(link);
        }
        intent.putExtra(Intent.EXTRA_TEXT, body.toString());
        try {
            File image = imagePath != null ? new File(imagePath) : saveBitmap();
            intent.setType(image != null ? "image/*" : "text/plain");
            if (image != null) {
                intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(image));
            }
            if (activity.getPackageManager().resolveActivity(intent, 0) == null) {
                throw new ActivityNotFoundException(name + " client is not installed");
            }
            activity.startActivity(intent);
        } catch (Exception e) {
            if (listener != null) {
                listener.onError(this, ACTION_SHARE, e);
            }
            return;
        }
        if (listener != null) {
            listener.onComplete(this, ACTION_SHARE, new HashMap<String, Object>());
        }
    }

    /** The bitmap to share as a file in the cache, or null without one. */
    private File saveBitmap() throws Exception {
        if (imageBitmap == null || imageBitmap.isRecycled()) {
            return null;
        }
        File file = new File(activity.getCacheDir(), "share_" + name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            imageBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
