/*
 * Records a gateway's serial number, IP address, port and OS and application versions, all fixed
 * by the constructor with no setters. Only pin can change afterwards.
 */
package com.jaltevel.smarthomeapi.model;

import java.io.Serializable;

public class GatewayInfo implements Serializable {

    private static final long serialVersionUID = -581724538641273635L;
    private String sn;
    private String ip;
    private int port;
    private String osVersion;
    private String appVersion;
    private String pin;

    /**
     * Values are stored without checks; pin is not set here and stays null until setPin is called.
     */
    public GatewayInfo(String sn, String ip, int port, String osVersion, String appVersion) {
        super();
        this.sn = sn;
        this.ip = ip;
        this.port = port;
        this.osVersion = osVersion;
        this.appVersion = appVersion;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getIp() {
        return ip;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public String getPin() {
        return pin;
    }

    public int getPort() {
        return port;
    }

    public String getSn() {
        return sn;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    /**
     * pin is left out of this text.
     */
    @Override
    public String toString() {
        return "GatewayInfo [sn=" + sn + ", ip=" + ip + ", port=" + port + ", osVersion=" + osVersion + ", appVersion=" + appVersion + "]";
    }

}
