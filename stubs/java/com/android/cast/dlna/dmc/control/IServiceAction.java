package com.android.cast.dlna.dmc.control;

/**
 * Stand-in for the DLNA cast library's service actions (com.android.cast.dlna.dmc), served by no
 * registry: the outcome of one action sent to a renderer.
 */
public interface IServiceAction {

    interface IServiceActionCallback<T> {
        void onSuccess(T result);

        void onFailed(String errMsg);
    }
}
