package com.jsbc.share;

import com.jsbc.share.platforms.JSBCPlatForm;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the company share SDK (com.jsbc.share), served by no registry: one platform
 * object per platform name, made on first use.
 */
public class JSBCSharePlatform {
    private static final JSBCSharePlatform instance = new JSBCSharePlatform();
    private final Map<String, JSBCPlatForm> platForms = new HashMap<>();

    public static JSBCSharePlatform getInstance() {
        return instance;
    }

    public synchronized JSBCPlatForm getPlatForm(String name) {
        JSBCPlatForm platForm = platForms.get(name);
        if (platForm == null) {
            platForm = new JSBCPlatForm(name);
            platForms.put(name, platForm);
        }
        return platForm;
    }
}
