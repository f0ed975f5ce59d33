/*
 * Scene kinds coded 1 to 3, with an UNKNOWN (0xff) fallback. valueOf(int) does a linear scan over
 * values(), so 3 yields DEVICE and 7 yields UNKNOWN.
 */
package com.jaltevel.smarthomeapi.enums;

/**
 * Scene type
 *
 */

public enum EnumSceneType {
    MANUAL(1),    // manual scene
    AUTO(2),      // auto scene
    DEVICE(3),      // MultiChannel Device
    UNKNOWN(0xff);

    private int mValue;

    EnumSceneType(int value) {
        this.mValue = value;
    }

    public static EnumSceneType valueOf(int value) {
        for (EnumSceneType type : values()) {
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
