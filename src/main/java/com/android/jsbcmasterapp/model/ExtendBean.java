package com.android.jsbcmasterapp.model;

/**
 * The "extend" object of a tab or module in config.json.
 */
public class ExtendBean extends BaseBean {
    public String globalId;

    public ExtendBean setGlobalId(String globalId) {
        this.globalId = globalId;
        return this;
    }
}
