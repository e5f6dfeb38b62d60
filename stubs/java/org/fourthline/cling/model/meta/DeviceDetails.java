package org.fourthline.cling.model.meta;

/**
 * Stand-in for the Cling UPnP library's device details (org.fourthline.cling), served by no
 * registry: the name the device shows to users.
 */
public class DeviceDetails {
    private final String friendlyName;

    public DeviceDetails(String friendlyName) {
        this.friendlyName = friendlyName;
    }

    public String getFriendlyName() {
        return friendlyName;
    }
}
