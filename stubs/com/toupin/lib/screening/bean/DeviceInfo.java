// Stand-in for the DLNA screening library's device bean: one MediaRenderer found by SSDP.
package com.toupin.lib.screening.bean;

public class DeviceInfo {

    private final String udn;
    private final String name;
    private final String location;
    private final String controlUrl;

    public DeviceInfo(String udn, String name, String location, String controlUrl) {
        this.udn = udn;
        this.name = name;
        this.location = location;
        this.controlUrl = controlUrl;
    }

    public String getName() {
        return name;
    }

    /** URL of the device description. */
    public String getLocation() {
        return location;
    }

    /** Absolute AVTransport control URL. */
    public String getControlUrl() {
        return controlUrl;
    }

    private String key() {
        return udn != null && !udn.isEmpty() ? udn : location;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DeviceInfo && String.valueOf(key()).equals(String.valueOf(((DeviceInfo) o).key()));
    }

    @Override
    public int hashCode() {
        return String.valueOf(key()).hashCode();
    }

    @Override
    public String toString() {
        return name + " (" + location + ")";
    }
}
