/*
 * Lists the sources that can trigger an event, each with an int code. valueOf(int) scans the
 * constants, so 2 gives SCHEDULE and any code not listed, such as 0, gives UNKNOWN (0xff).
 */
package com.jaltevel.smarthomeapi.enums;

/**
 * Event类型
 *
 */
public enum EnumEventType {
    ZWAVE_DEVICE(1),    // gateway trigger event
    SCHEDULE(2),        // schedule trigger event
    UNKNOWN(0xff);

    private int mValue;

    EnumEventType(int value) {
        this.mValue = value;
    }

    public static EnumEventType valueOf(int value) {
        for (EnumEventType type : values()) {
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
