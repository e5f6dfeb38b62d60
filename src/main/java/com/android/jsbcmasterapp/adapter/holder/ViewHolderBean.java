package com.android.jsbcmasterapp.adapter.holder;

/**
 * A view type registered with ViewHolderUtils: the holder class's name and its layout's name.
 */
public class ViewHolderBean {
    private final String name;
    private final String res;

    public ViewHolderBean(String name, String res) {
        this.name = name;
        this.res = res;
    }

    public String getName() {
        return name;
    }

    public String getRes() {
        return res;
    }
}
