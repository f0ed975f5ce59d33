/*
 * Stand-in for MediaTek's smart-connection ("elian") library: the Java front of the native
 * libelianjni, which broadcasts Wi-Fi credentials to a device that is not yet on the network.
 * The native library is not available here, so this plain stand-in only keeps the members the
 * app calls and reports success; nothing is sent on the air.
 */
package com.mediatek.elian;

public class ElianNative {

    /**
     * The real class loads libelianjni here; the stand-in has nothing to load.
     */
    public static boolean LoadLib() {
        return true;
    }

    public int GetLibVersion() {
        return 0;
    }

    public int GetProtoVersion() {
        return 0;
    }

    public int InitSmartConnection(String target, int sendV1, int sendV4) {
        return 0;
    }

    public int StartSmartConnection(String ssid, String password, String channel) {
        return 0;
    }

    public int StopSmartConnection() {
        return 0;
    }
}
