/*
 * States of a request session, coded 1 to 7. Only getValue() is offered; there is no lookup from
 * an int back to a constant.
 */
package com.jaltevel.smarthomeapi.enums;

public enum EnumSessionState {
    SENT(1),
    WAITING(2),
    ACK(3),
    NACK(4),
    QF(5),
    TIMEOUT(6),
    OPTION_ERROR(7);

    private int mValue;

    EnumSessionState(int value) {
        mValue = value;
    }

    public int getValue() {
        return mValue;
    }
}
