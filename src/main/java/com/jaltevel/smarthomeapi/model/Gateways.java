/*
 * Holds a gateway entry: serial number, an integer online status and an integer connection id,
 * each read and written through a plain getter and setter.
 */
package com.jaltevel.smarthomeapi.model;

import java.io.Serializable;

public class Gateways implements Serializable {

    private static final long serialVersionUID = 1L;
    private int connectId;
    private String sn;
    /**
     * An int, not a boolean; any value the setter receives is kept.
     */
    private int onLine;

    public int getConnectId() {
        return connectId;
    }

    public int getOnLine() {
        return onLine;
    }

    public String getSn() {
        return sn;
    }

    public void setConnectId(int connectId) {
        this.connectId = connectId;
    }

    public void setOnLine(int onLine) {
        this.onLine = onLine;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    @Override
    public String toString() {
        return "Gateway{" + "sn='" + sn + '\'' + ", onLine=" + onLine + ", connectId=" + connectId + '}';
    }

}
