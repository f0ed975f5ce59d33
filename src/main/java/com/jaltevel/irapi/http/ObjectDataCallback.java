/*
 * Used by IrHttpClient.get. On server result 0 it reports the entity's data part as JSON to the
 * ApiCallback. Any other result goes to onError with the entity's msg, and transport and HTTP
 * errors pass through unchanged.
 */
package com.jaltevel.irapi.http;

import com.google.gson.Gson;
import com.jaltevel.irapi.http.callback.ApiCallback;
import com.jaltevel.irapi.http.callback.ParsingCallback;
import com.jaltevel.irapi.http.parser.ResponseParser;

class ObjectDataCallback extends ParsingCallback<ResponseEntity> {

    final IrHttpClient client;
    final ApiCallback callback;

    ObjectDataCallback(IrHttpClient client, ResponseParser<ResponseEntity>
                                        parser, ApiCallback callback) {
        super(parser);
        this.client = client;
        this.callback = callback;
    }

    @Override
    protected void onError(int code, String message) {
        this.callback.onError(code, message);
    }

    @Override
    protected void onSuccess(ResponseEntity result) {
        int code = result.getResult();
        if (code == 0){
            Gson gson = new Gson();
            // Only data is serialized; result and msg are dropped. A null data value arrives as
            // null.
            this.callback.onSuccess(gson, gson.toJson(result.getData()));
        }else {
            this.callback.onError(code, result.getMsg());
        }
    }
}
