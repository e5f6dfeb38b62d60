package org.fourthline.cling.model.types;

/**
 * Stand-in for the Cling UPnP library's device type (org.fourthline.cling), served by no registry:
 * the type a search may be limited to; a null type searches for every device.
 */
public class DeviceType {
}
