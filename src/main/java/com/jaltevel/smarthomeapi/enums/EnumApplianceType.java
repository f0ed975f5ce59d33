/*
 * Gives each appliance kind a fixed integer code; declaration order differs from code order, so
 * STB has ordinal 4 but getValue() 2.
 */
package com.jaltevel.smarthomeapi.enums;

public enum EnumApplianceType {
    TV(1),
    AIR_CONDITIONER(5),
    FAN(7),
    PROJECTOR(8),
    STB(2),
    DVD(3),
    CAMERA(6),
    LIGHT(9),
    AMPLIFIER(10),
    IPTV(4),
    OTT_BOX(11),
    GAME(12),
    OTHER(0),
    UNKNOWN(255);

    private int mValue;

    private EnumApplianceType(int value) {
        mValue = value;
    }

    public int getValue() {
        return mValue;
    }
}
