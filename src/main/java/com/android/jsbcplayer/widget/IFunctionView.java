/*
 * Lifecycle contract for the side panels: init and initView set one up, getLayoutId supplies its
 * layout, setData replaces its items and onViewDismiss closes it.
 */
package com.android.jsbcplayer.widget;

import java.util.List;

public interface IFunctionView<T> {

    void init();

    void initView();

    int getLayoutId();

    void setData(List<T> data);

    void onViewDismiss();

}
