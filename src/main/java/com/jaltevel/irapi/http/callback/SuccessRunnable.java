/*
 * Delivers a parsed result to onSuccess. The raw ParsingCallback type means data is passed
 * unchecked as the callback's T.
 */
package com.jaltevel.irapi.http.callback;

class SuccessRunnable implements Runnable {

    final ParsingCallback callback;
    final Object data;

    SuccessRunnable(ParsingCallback callback, Object data) {
        this.callback = callback;
        this.data = data;
    }

    @Override
    public void run() {
        this.callback.onSuccess(this.data);
    }
}
