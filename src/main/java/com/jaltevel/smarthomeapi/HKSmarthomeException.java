/*
 * Exception that carries an EnumErrorCode. Constructors that take an int status code map it
 * through EnumErrorCode.valueOf and put the code into the message; the other constructors leave
 * the code at UNKNOWN.
 */
package com.jaltevel.smarthomeapi;

import com.jaltevel.smarthomeapi.enums.EnumErrorCode;

public class HKSmarthomeException extends Exception {
    private static final long serialVersionUID = 6951165648354991896L;

    /**
     * Stays UNKNOWN until a status-code constructor or setStatusCode replaces it; getErrCode and
     * getStatusCode read it.
     */
    private EnumErrorCode errCode = EnumErrorCode.UNKNOWN;
    public HKSmarthomeException() {
        super();
    }
    public HKSmarthomeException(int statusCode) {
        super(EnumErrorCode.valueOf(statusCode).toString());
        this.errCode = EnumErrorCode.valueOf(statusCode);
    }

    public HKSmarthomeException(EnumErrorCode errorCode) {
        super(errorCode.toString());
        this.errCode = errorCode;
    }

    public HKSmarthomeException(Exception cause) {
        super(cause);
    }

    public HKSmarthomeException(Exception cause, int statusCode) {
        // Concatenating with an empty string turns the code into its string form for the message.
        super("" + EnumErrorCode.valueOf(statusCode), cause);
        this.errCode = EnumErrorCode.valueOf(statusCode);
    }

    public HKSmarthomeException(String message) {
        super(message);
    }

    public HKSmarthomeException(String message, int statusCode) {
        // The message is the given text, a comma, then the code's string form.
        super(message + "," + EnumErrorCode.valueOf(statusCode));
        this.errCode = EnumErrorCode.valueOf(statusCode);
    }

    public HKSmarthomeException(String message, Exception cause) {
        super(message, cause);
    }

    public HKSmarthomeException(String message, Exception cause, int statusCode) {
        super(message + "," + EnumErrorCode.valueOf(statusCode), cause);
        this.errCode = EnumErrorCode.valueOf(statusCode);
    }

    public HKSmarthomeException(String message, Throwable cause) {
        super(message, cause);
    }

    public HKSmarthomeException(Throwable cause) {
        super(cause);
    }

    public EnumErrorCode getErrCode() {
        return errCode;
    }

    public int getStatusCode() {
        // For exceptions built without a code, this returns UNKNOWN's numeric value.
        return this.errCode.getValue();
    }

    public void setStatusCode(int statusCode) {
        this.errCode = EnumErrorCode.valueOf(statusCode);
    }
}
