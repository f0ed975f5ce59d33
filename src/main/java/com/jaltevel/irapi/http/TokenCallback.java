/*
 * Handles a login response. On server result 0 it parses the entity's data into an IrToken, stores
 * that token in the shared IrHttpClient and reports it to the caller. Any other result goes to
 * onError with msg.
 */
package com.jaltevel.irapi.http;

import com.google.gson.Gson;
import com.jaltevel.irapi.http.callback.ApiCallback;
import com.jaltevel.irapi.http.callback.ParsingCallback;
import com.jaltevel.irapi.http.parser.ResponseParser;
import com.jaltevel.irapi.http.vo.ir.IrToken;

class TokenCallback extends ParsingCallback<ResponseEntity> {

    final IrHttpClient client;
    final ApiCallback callback;

    TokenCallback(IrHttpClient client, ResponseParser<ResponseEntity> parser,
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
        int code = result.getResult();
        if (code == 0){
            Gson gson = new Gson();
            // Data is turned into text by string concatenation, and that text must parse as
            // IrToken JSON.
            IrToken token = gson.fromJson("" + result.getData(), IrToken.class);
            // Set before calling back, so requests the callback starts already carry the new Token
            // header.
            this.client.setToken(token.getToken());
            this.callback.onSuccess(gson, token.getToken());
        }else {
            this.callback.onError(code, result.getMsg());
        }
    }
}
