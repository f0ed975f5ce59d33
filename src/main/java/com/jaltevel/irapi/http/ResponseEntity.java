package com.jaltevel.irapi.http;

import com.google.gson.JsonElement;

/**
 * The IR server's envelope {"result","msg","data"}; data is an object or an array.
 */
public class ResponseEntity {

    private int result;
    private String msg;
    private JsonElement data;

    public int getResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }

    public JsonElement getData() {
        return data;
    }
}
