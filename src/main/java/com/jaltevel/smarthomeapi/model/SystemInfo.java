/*
 * Snapshot of OS and app version numbers, a CPU figure, used and remaining ROM and RAM as floats,
 * a serial number and a time string. Values are set only through the full constructor and there
 * are no setters, so a snapshot does not change once built.
 */
package com.jaltevel.smarthomeapi.model;

import java.io.Serializable;

public class SystemInfo implements Serializable {

    private static final long serialVersionUID = 1386292589287175762L;
    private int osVer;
    private int appVer;
    private float cpu;
    private float romUse;
    private float romRemain;
    private float ramUse;
    private float ramRemain;
    private String sn;
    /**
     * Kept as text; no format is parsed or enforced here.
     */
    private String time;

    /**
     * Leaves every number 0 and sn and time null; with no setters, an instance made this way keeps
     * those values.
     */
    public SystemInfo() {
    }

    public SystemInfo(int osVer, int appVer, float cpu, float romUse, float romRemain, float ramUse, float ramRemain, String sn,
                      String time) {
        super();
        this.osVer = osVer;
        this.appVer = appVer;
        this.cpu = cpu;
        this.romUse = romUse;
        this.romRemain = romRemain;
        this.ramUse = ramUse;
        this.ramRemain = ramRemain;
        this.sn = sn;
        this.time = time;
    }

    public int getAppVer() {
        return appVer;
    }

    public float getCpu() {
        return cpu;
    }

    public int getOsVer() {
        return osVer;
    }

    public float getRamRemain() {
        return ramRemain;
    }

    public float getRamUse() {
        return ramUse;
    }

    public float getRomRemain() {
        return romRemain;
    }

    public float getRomUse() {
        return romUse;
    }

    public String getSn() {
        return sn;
    }

    public String getTime() {
        return time;
    }

    @Override
    public String toString() {
        return "SystemInfo [osVer=" + osVer + ", appVer=" + appVer + ", cpu=" + cpu + ", romUse=" + romUse + ", romRemain=" + romRemain
                + ", ramUse=" + ramUse + ", ramRemain=" + ramRemain + ", sn=" + sn + ", time=" + time + "]";
    }

}
