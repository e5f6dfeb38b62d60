package com.android.jsbcmasterapp.listener;

/**
 * Result and progress of an upload to the file storage: the upload token, the files' address
 * prefix, the video snapshot address and the uploaded file's address.
 */
public interface OnHttpUpLoadQiNiuListener<T> {
    void onResult(int code, String msg, T token, T domain, T videoShotUrl, T fileUrl);

    void onProgress(double percent);
}
