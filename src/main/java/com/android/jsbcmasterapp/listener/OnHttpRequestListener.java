package com.android.jsbcmasterapp.listener;

/**
 * Result of a server call: code 0 is success, -1 a failed request, other values the server's code.
 */
public interface OnHttpRequestListener<T> {
    void onResult(int code, String msg, T result);
}
