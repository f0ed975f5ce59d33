/*
 * Maps integer device-type codes to constants and back; valueOf(int) scans values() and returns
 * UNKNOWN for unmatched codes, so 4 and 255 both yield UNKNOWN.
 */
package com.jaltevel.smarthomeapi.enums;

public enum EnumDeviceType {
    ZWAVE(1),
    ZIGBEE(2),
    WIFI(3),
    UNKNOWN(255);

    private int mValue;

    private EnumDeviceType(int value) {
        mValue = value;
    }

    public static EnumDeviceType valueOf(int value) {
        for (EnumDeviceType deviceType : EnumDeviceType.values()) {
            if (value == deviceType.getValue()) {
                return deviceType;
            }
        }
        return UNKNOWN;
    }

    public int getValue() {
        return mValue;
    }
}
