package com.android.jsbcplayer.beans;

import com.android.jsbcmasterapp.model.BaseBean;

import org.fourthline.cling.model.meta.Device;

/**
 * A renderer in the projection lists. Two beans are equal when they hold the same device, so a
 * device found twice is listed once and a lost one can be removed by a new bean.
 */
public class DeviceBean extends BaseBean {
    private transient Device<?, ?, ?> device;

    public DeviceBean() {
    }

    public DeviceBean(Device<?, ?, ?> device) {
        this.device = device;
    }

    public Device<?, ?, ?> getDevice() {
        return device;
    }

    public void setDevice(Device<?, ?, ?> device) {
        this.device = device;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DeviceBean && java.util.Objects.equals(device, ((DeviceBean) o).device);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hashCode(device);
    }
}
