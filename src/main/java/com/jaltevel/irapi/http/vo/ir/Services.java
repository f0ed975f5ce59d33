/*
 * Serializable bean for one service entry, mapped by Gson from JSON keys that match its field
 * names, including a nested Param object.
 */
package com.jaltevel.irapi.http.vo.ir;

import java.io.Serializable;

public class Services implements Serializable {

    private static final long serialVersionUID = 1l;

    /**
     * These are primitive ints, so any of them missing from the JSON read as 0 rather than null.
     */
    private int deviceid;
    private int serviceid;
    private int servicekey;
    private String servicename;
    private int channel;
    private String img;
    /**
     * Gson parses this into the Param type; it stays null when the key is absent.
     */
    private Param param;

    public int getChannel() {
        return channel;
    }

    public int getDeviceid() {
        return deviceid;
    }

    public String getImg() {
        return img;
    }

    public Param getParam() {
        return param;
    }

    public int getServiceid() {
        return serviceid;
    }

    public int getServicekey() {
        return servicekey;
    }

    public String getServicename() {
        return servicename;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public void setDeviceid(int deviceid) {
        this.deviceid = deviceid;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setParam(Param param) {
        this.param = param;
    }

    public void setServiceid(int serviceid) {
        this.serviceid = serviceid;
    }

    public void setServicekey(int servicekey) {
        this.servicekey = servicekey;
    }

    public void setServicename(String servicename) {
        this.servicename = servicename;
    }

    /**
     * Prints param through its own toString, or as null when it is absent.
     */
    @Override
    public String toString() {
        return "Services{" +
                "deviceid=" + deviceid +
                ", serviceid=" + serviceid +
                ", servicekey=" + servicekey +
                ", servicename='" + servicename + '\'' +
                ", channel=" + channel +
                ", img='" + img + '\'' +
                ", param=" + param +
                '}';
    }
}
