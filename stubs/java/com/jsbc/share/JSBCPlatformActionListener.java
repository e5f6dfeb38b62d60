package com.jsbc.share;

import com.jsbc.share.platforms.JSBCPlatForm;

import java.util.HashMap;

/**
 * Stand-in for the company share SDK's result listener (com.jsbc.share): how a share on a
 * platform ended. action is the SDK's action code, JSBCPlatForm.ACTION_SHARE for a share.
 */
public interface JSBCPlatformActionListener {
    void onError(JSBCPlatForm platform, int action, Throwable t);

    void onComplete(JSBCPlatForm platform, int action, HashMap<String, Object> res);

    void onCancel(JSBCPlatForm platform, int action);
}
