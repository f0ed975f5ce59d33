/*
 * The role a scene plays (event, action or both), coded 1 to 3. valueOf(int) returns the matching
 * constant, so 3 yields EVENT_AND_ACTION, while 0 or 4 yield UNKNOWN (0xff).
 */
package com.jaltevel.smarthomeapi.enums;

public enum EnumSceneRole {
    EVENT(1),   // event scene
    ACTION(2),  // action scene
    EVENT_AND_ACTION(3),    // both event and action scene
    UNKNOWN(0xff);

    private int mValue;

    EnumSceneRole(int value) {
        this.mValue = value;
    }

    public static EnumSceneRole valueOf(int value) {
        for (EnumSceneRole type : values()) {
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
