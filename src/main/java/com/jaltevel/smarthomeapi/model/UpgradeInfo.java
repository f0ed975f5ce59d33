/*
 * Describes an upgrade package by name, download URL, MD5 string, integer version and a date-time
 * string, fixed at construction and exposed through getters only.
 */
package com.jaltevel.smarthomeapi.model;

import java.io.Serializable;

public class UpgradeInfo implements Serializable {

    private static final long serialVersionUID = 1386292589287175762L;
    private String name;
    private String url;
    /**
     * Stored as given; nothing here computes it or compares it against downloaded data.
     */
    private String md5;
    private int ver;
    private String datetime;

    /**
     * Leaves every field null or 0, and there are no setters to fill them later.
     */
    public UpgradeInfo() {
    }

    public UpgradeInfo(String name, String url, String md5, int ver, String datetime) {
        super();
        this.name = name;
        this.url = url;
        this.md5 = md5;
        this.ver = ver;
        this.datetime = datetime;
    }

    public String getDatetime() {
        return datetime;
    }

    public String getMd5() {
        return md5;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public int getVer() {
        return ver;
    }

    @Override
    public String toString() {
        return "VersionInfo [name=" + name + ", url=" + url + ", md5=" + md5 + ", ver=" + ver + ", datetime=" + datetime + "]";
    }

}
