/*
 * Reports a response outside 2xx on the main thread by passing its HTTP status code and reason
 * phrase to onError.
 */
package com.jaltevel.irapi.http.callback;

import okhttp3.Response;

class ErrorRunnable implements Runnable {

    final ParsingCallback callback;
    final Response response;

    ErrorRunnable(ParsingCallback callback, Response response) {
        this.callback = callback;
        this.response = response;
    }

    @Override
    public void run() {
        this.callback.onError(this.response.code(), this.response.message());
    }
}
