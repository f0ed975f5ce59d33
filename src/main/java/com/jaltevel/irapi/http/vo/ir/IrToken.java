package com.jaltevel.irapi.http.vo.ir;

/**
 * The data of the IR server's init reply.
 */
public class IrToken {

    private String token;

    public String getToken() {
        return token;
    }
}
