package com.jaltevel.irapi.http.vo.ir;

/**
 * The gateway's reply to an IR code download.
 */
public class GatewayResult {

    private int result;

    public int getResult() {
        return result;
    }
}
