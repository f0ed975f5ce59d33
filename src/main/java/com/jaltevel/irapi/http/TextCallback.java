/*
 * Passes a response body, parsed as a String, straight to the ApiCallback with no result-code
 * check. HTTP and network errors are forwarded unchanged. IrHttpClient.getText uses it.
 */
package com.jaltevel.irapi.http;

import com.google.gson.Gson;
import com.jaltevel.irapi.http.callback.ApiCallback;
import com.jaltevel.irapi.http.callback.ParsingCallback;
import com.jaltevel.irapi.http.parser.ResponseParser;

class TextCallback extends ParsingCallback<String> {

    final IrHttpClient client;
    final ApiCallback callback;

    TextCallback(IrHttpClient client, ResponseParser<String> parser,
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
    protected void onSuccess(String result) {
        // The Gson given here is new and unconfigured, and the string is passed as is.
        this.callback.onSuccess(new Gson(), result);
    }
}
