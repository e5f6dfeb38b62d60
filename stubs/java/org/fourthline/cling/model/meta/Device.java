package org.fourthline.cling.model.meta;

/**
 * Stand-in for the Cling UPnP library's device (org.fourthline.cling), served by no registry: a
 * device found on the network, known by its identity (UDN) and described by its details. Two
 * devices with the same UDN are the same device.
 */
public class Device<DI extends DeviceIdentity, D extends Device, S> {
    private final DI identity;
    private final DeviceDetails details;

    public Device(DI identity, DeviceDetails details) {
        this.identity = identity;
        this.details = details;
    }

    public DI getIdentity() {
        return identity;
    }

    public DeviceDetails getDetails() {
        return details;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Device && identity.getUdn().equals(((Device<?, ?, ?>) o).getIdentity().getUdn());
    }

    @Override
    public int hashCode() {
        return identity.getUdn().hashCode();
    }

    @Override
    public String toString() {
        return "(" + getClass().getSimpleName() + ") " + identity.getUdn() + " " + details.getFriendlyName();
    }
}
