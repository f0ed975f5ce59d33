/*
 * Key states, each tied to an int code from 0 to 2. valueOf(int) scans the constants and returns
 * UNKNOWN (0xff) when none match, for example for 3.
 */
package com.jaltevel.smarthomeapi.enums;

public enum EnumKeyAttribute {
    KEY_PRESSED(0),
    KEY_PELEASED(1),
    KEY_HELD_DOWN(2),
    UNKNOWN(0xff);

    private int mValue;

    EnumKeyAttribute(int value) {
        this.mValue = value;
    }

    public static EnumKeyAttribute valueOf(int value) {
        for (EnumKeyAttribute type : values()) {
            if (value == type.getValue()) {
                return type;
            }
        }
        return UNKNOWN;
    }

    public int getValue() {
        return mValue;
    }
}
