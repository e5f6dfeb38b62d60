/*
 * Wraps UPnP devices from the Cling library in DeviceBean objects, one at a time or as a list.
 */
package com.android.jsbcplayer.beans.convert;

import com.android.jsbcplayer.beans.DeviceBean;

import java.util.ArrayList;
import java.util.List;

import org.fourthline.cling.model.meta.Device;

public class DeviceInfoConverter implements Converter<Device<?, ?, ?>, DeviceBean> {
    @Override
    public DeviceBean convert(Device<?, ?, ?> origin) {
        if(origin == null) return null;
        DeviceBean deviceBean = new DeviceBean();
        deviceBean.setDevice(origin);
        return deviceBean;
    }

    @Override
    public List<DeviceBean> convert(List<Device<?, ?, ?>> origins) {
        // A null list gives null; otherwise the result keeps order and size, with a null entry for
        // each null device.
        if(origins == null) return null;
        List<DeviceBean> result = new ArrayList<>();
        for(Device<?, ?, ?> origin:origins) {
            result.add(convert(origin));
        }
        return result;
    }
}
