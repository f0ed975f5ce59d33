/*
 * Maps action kinds to integer codes and back, with UNKNOWN (255) as the fallback.
 */
package com.jaltevel.smarthomeapi.enums;

public enum EnumActionType {
    ZWAVE_DEVICE(1),
    MESSAGE(2),
    EMAIL(3),
    UNKNOWN(255);

    private int mValue;

    private EnumActionType(int value) {
        mValue = value;
    }

    /**
     * Uses fixed branches, not a scan, so any other code, 255 included, yields UNKNOWN.
     */
    public static EnumActionType valueOf(int value) {
        if (value == 1) {
            return ZWAVE_DEVICE;
        } else if (value == 2) {
            return MESSAGE;
        } else if (value == 3) {
            return EMAIL;
        } else {
            return UNKNOWN;
        }
    }

    public int getValue() {
        return mValue;
    }
}
