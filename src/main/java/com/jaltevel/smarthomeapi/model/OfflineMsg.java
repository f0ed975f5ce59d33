/*
 * Pairs a serial number with an integer time in a serializable holder with plain getters and
 * setters; toString prints both.
 */
package com.jaltevel.smarthomeapi.model;

import java.io.Serializable;

public class OfflineMsg implements Serializable {

    private static final long serialVersionUID = 1L;
    private String sn;
    /**
     * No unit or epoch is fixed here; any int is stored as given.
     */
    private int time;

    public String getSn() {
        return sn;
    }

    public int getTime() {
        return time;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setTime(int time) {
        this.time = time;
    }

    @Override
    public String toString() {
        return "OfflineMsg{" + "sn='" + sn + '\'' + ", time=" + time + '}';
    }
}
