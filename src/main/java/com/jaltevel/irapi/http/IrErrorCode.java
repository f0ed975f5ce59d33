/*
 * Maps integer result codes to named constants, with UNKNOW as the fallback.
 */
package com.jaltevel.irapi.http;

public enum IrErrorCode {

    UNKNOW(-1),
    OK(0),
    NO_PERMISSION(1),
    DATA_LOAD_ERR(2),
    DATA_SAVE_ERR(3),
    DATA_NOT_EXISTS(4),
    DATA_EXISTS(5);

    private int value;

    IrErrorCode(int value) {
        this.value = value;
    }

    /**
     * Searches values() in order; for example, 4 gives DATA_NOT_EXISTS, while 99 or -1 give
     * UNKNOW.
     */
    public static IrErrorCode valueOf(int value) {
        for (IrErrorCode errorCode : values()){
            if (errorCode.getValue() == value)
                return errorCode;
        }
        return UNKNOW;
    }

    public int getValue() {
        return value;
    }
}
