package com.android.jsbcmasterapp.utils;

import android.net.Uri;

/**
 * What SysPhotoCropper gives back: the cropped picture's file Uri, or why there is none.
 */
public interface PhotoCropCallBack {
    void onPhotoCropped(Uri uri);

    void onFailed(String message);
}
