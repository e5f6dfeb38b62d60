package com.android.cast.dlna.dmc;

import org.fourthline.cling.model.meta.Device;

/**
 * Stand-in for the DLNA cast library's registry listener (com.android.cast.dlna.dmc), served by no
 * registry: told on the main thread of each renderer found, changed or gone.
 */
public interface OnDeviceRegistryListener {
    void onDeviceAdded(Device<?, ?, ?> device);

    void onDeviceUpdated(Device<?, ?, ?> device);

    void onDeviceRemoved(Device<?, ?, ?> device);
}
