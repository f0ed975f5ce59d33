/*
 * Turns a transport IOException into onError with code -1 and a short message chosen by exception
 * type. ParsingCallback posts it to the main thread.
 */
package com.jaltevel.irapi.http.callback;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;

class FailureRunnable implements Runnable {

    final ParsingCallback callback;
    final IOException exception;

    FailureRunnable(ParsingCallback callback, IOException exception) {
        this.callback = callback;
        this.exception = exception;
    }

    @Override
    public void run() {
        // ConnectException is a subclass of SocketException, so it must be tested first. Any other
        // IOException passes its own message.
        if (this.exception instanceof ConnectException) {
            this.callback.onError(-1, "Please Check Network");
        }else if (this.exception instanceof SocketTimeoutException){
            this.callback.onError(-1, "Network Request Timeout");
        }else if(this.exception instanceof SocketException){
            this.callback.onError(-1, "Request Failed");
        }else {
            this.callback.onError(-1, this.exception.getMessage());
        }
    }
}
