/*
 * Plain mutable record of one gateway's address, versions, user, online flag and connection id,
 * held in public fields, whose toString prints every field.
 */
package com.jaltevel.smarthome.gateway;

public class GatewayEntry {

    public String sn;
    public String ip;
    public int port;
    public String osVersion;
    public String appVersion;
    public String username;
    public int online;
    public int connectId;

    @Override
    public String toString() {
        // String fields are wrapped in single quotes and int fields are not, so a null string
        // prints as 'null'.
        return "Gateway{" +
                "sn='" + sn + '\'' +
                ", ip='" + ip + '\'' +
                ", port=" + port +
                ", osVersion='" + osVersion + '\'' +
                ", appVersion='" + appVersion + '\'' +
                ", username='" + username + '\'' +
                ", online=" + online +
                ", connectId=" + connectId +
                '}';
    }
}
