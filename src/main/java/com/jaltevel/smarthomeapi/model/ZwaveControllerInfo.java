/*
 * Holds a Z-Wave controller's home id, role, chip, library and firmware number together with
 * device-configuration and polling settings. The five identity values are fixed by the
 * constructor, while the configure-way flag, the poll flag and the two poll intervals also have
 * setters and can change later.
 */
package com.jaltevel.smarthomeapi.model;

import java.io.Serializable;

public class ZwaveControllerInfo implements Serializable {

    private static final long serialVersionUID = -6894321780854580052L;
    private long zwaveHomeId;
    private String zwaveRole;
    private String zwaveChip;
    private String zwaveLibrary;
    private int zwaveFimware;
    private boolean zwaveDeviceConfigureWay;
    private boolean zwaveDevicePoll;
    /**
     * Neither interval has a unit or range enforced here; the setters accept any int.
     */
    private int zwaveDevicePollNetworkIdleInterval;
    private int zwaveDevicePollInterval;

    /**
     * Takes all nine values in field order and stores them without checks, so zero or negative
     * intervals are kept as given.
     */
    public ZwaveControllerInfo(long zwaveHomeId, String zwaveRole, String zwaveChip, String zwaveLibrary, int zwaveFimware,
                               boolean zwaveDeviceConfigureWay, boolean zwaveDevicePoll, int zwaveDevicePollNetworkIdleInterval,
                               int zwaveDevicePollInterval) {
        super();
        this.zwaveHomeId = zwaveHomeId;
        this.zwaveRole = zwaveRole;
        this.zwaveChip = zwaveChip;
        this.zwaveLibrary = zwaveLibrary;
        this.zwaveFimware = zwaveFimware;
        this.zwaveDeviceConfigureWay = zwaveDeviceConfigureWay;
        this.zwaveDevicePoll = zwaveDevicePoll;
        this.zwaveDevicePollNetworkIdleInterval = zwaveDevicePollNetworkIdleInterval;
        this.zwaveDevicePollInterval = zwaveDevicePollInterval;
    }

    public String getZwaveChip() {
        return zwaveChip;
    }

    public int getZwaveDevicePollInterval() {
        return zwaveDevicePollInterval;
    }

    public int getZwaveDevicePollNetworkIdleInterval() {
        return zwaveDevicePollNetworkIdleInterval;
    }

    public int getZwaveFimware() {
        return zwaveFimware;
    }

    public long getZwaveHomeId() {
        return zwaveHomeId;
    }

    public String getZwaveLibrary() {
        return zwaveLibrary;
    }

    public String getZwaveRole() {
        return zwaveRole;
    }

    public boolean isZwaveDeviceConfigureWay() {
        return zwaveDeviceConfigureWay;
    }

    public boolean isZwaveDevicePoll() {
        return zwaveDevicePoll;
    }

    /**
     * The settings setters only replace the stored value; they trigger nothing and notify nothing.
     */
    public void setZwaveDeviceConfigureWay(boolean zwaveDeviceConfigureWay) {
        this.zwaveDeviceConfigureWay = zwaveDeviceConfigureWay;
    }

    /**
     * Turning polling off leaves both interval values stored unchanged.
     */
    public void setZwaveDevicePoll(boolean zwaveDevicePoll) {
        this.zwaveDevicePoll = zwaveDevicePoll;
    }

    /**
     * Changing an interval does not touch zwaveDevicePoll; the flag and the intervals are
     * independent fields.
     */
    public void setZwaveDevicePollInterval(int zwaveDevicePollInterval) {
        this.zwaveDevicePollInterval = zwaveDevicePollInterval;
    }

    public void setZwaveDevicePollNetworkIdleInterval(int zwaveDevicePollNetworkIdleInterval) {
        this.zwaveDevicePollNetworkIdleInterval = zwaveDevicePollNetworkIdleInterval;
    }

    /**
     * Prints all nine fields, including those that have no setter.
     */
    @Override
    public String toString() {
        return "ZwaveControllerInfo [zwaveHomeId=" + zwaveHomeId + ", zwaveRole=" + zwaveRole + ", zwaveChip=" + zwaveChip
                + ", zwaveLibrary=" + zwaveLibrary + ", zwaveFimware=" + zwaveFimware + ", zwaveDeviceConfigureWay=" + zwaveDeviceConfigureWay
                + ", zwaveDevicePoll=" + zwaveDevicePoll + ", zwaveDevicePollNetworkIdleInterval=" + zwaveDevicePollNetworkIdleInterval
                + ", zwaveDevicePollInterval=" + zwaveDevicePollInterval + "]";
    }
}
