package com.android.cast.dlna.dmc.control;

/**
 * Stand-in for the DLNA cast library's control callbacks (com.android.cast.dlna.dmc), served by no
 * registry: one listener for each AVTransport action, and one for the answers to queries.
 */
public interface ICastInterface {

    interface CastEventListener extends IServiceAction.IServiceActionCallback<String> {
    }

    interface PlayEventListener extends IServiceAction.IServiceActionCallback<Void> {
    }

    interface PauseEventListener extends IServiceAction.IServiceActionCallback<Void> {
    }

    interface StopEventListener extends IServiceAction.IServiceActionCallback<Void> {
    }

    interface SeekToEventListener extends IServiceAction.IServiceActionCallback<Long> {
    }

    interface GetInfoListener<T> {
        void onGetInfoResult(T t, String errMsg);
    }
}
