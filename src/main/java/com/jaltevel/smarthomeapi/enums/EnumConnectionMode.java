/*
 * Maps transport codes to connection modes; valueOf(int) scans the constants and falls back to
 * ERR, so an unmatched 0 and an explicit 3 both give ERR.
 */
package com.jaltevel.smarthomeapi.enums;

public enum EnumConnectionMode {
    MQTT(1),
    SOCKET(2),
    ERR(3);
    private int mValue;

    private EnumConnectionMode(int value) {
        mValue = value;
    }

    public static EnumConnectionMode valueOf(int value) {
        for (EnumConnectionMode deviceType : EnumConnectionMode.values()) {
            if (deviceType.getValue() == value) {
                return deviceType;
            }
        }
        return ERR;
    }

    public int getValue() {
        return mValue;
    }
}
