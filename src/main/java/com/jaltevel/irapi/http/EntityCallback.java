/*
 * Adapts a parsed ResponseEntity to an ApiCallback. When the server result is 0, the whole entity
 * is re-serialized to JSON and reported as success. Any other result is reported through onError
 * with the entity's msg. IrHttpClient.postFormEntity creates it.
 */
package com.jaltevel.irapi.http;

import com.google.gson.Gson;
import com.jaltevel.irapi.http.callback.ApiCallback;
import com.jaltevel.irapi.http.callback.ParsingCallback;
import com.jaltevel.irapi.http.parser.ResponseParser;

class EntityCallback extends ParsingCallback<ResponseEntity> {

    final IrHttpClient client;
    final ApiCallback callback;

    EntityCallback(IrHttpClient client, ResponseParser<ResponseEntity> parser,
                   ApiCallback callback) {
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
        // Only 0 counts as success; for example, result 4 becomes onError(4, msg).
        int code = result.getResult();
        if (code == 0){
            Gson gson = new Gson();
            this.callback.onSuccess(gson, gson.toJson(result));
        }else {
            this.callback.onError(code, result.getMsg());
        }
    }
}
