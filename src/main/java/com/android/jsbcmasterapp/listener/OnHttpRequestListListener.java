package com.android.jsbcmasterapp.listener;

import java.util.ArrayList;

/**
 * Result of a server call that gives a list: code 0 is success, -1 a failed request (list null).
 */
public interface OnHttpRequestListListener<T> {
    void onResult(int code, String msg, ArrayList<T> list);
}
