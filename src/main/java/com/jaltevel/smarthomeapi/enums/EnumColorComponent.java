/*
 * Fixed integer codes for colour channels; no constant uses 1, so the codes are not contiguous.
 */
package com.jaltevel.smarthomeapi.enums;

public enum EnumColorComponent {
    WHITE(0),
    RED(2),
    GREEN(3),
    BLUE(4);

    private int mValue;

    private EnumColorComponent(int value) {
        mValue = value;
    }

    public int getValue() {
        return mValue;
    }
}
