/*
 * Caller-facing result hooks, invoked on the main thread by this package's callbacks.
 */
package com.jaltevel.irapi.http.callback;

import com.google.gson.Gson;

public abstract class ApiCallback {

    public abstract void onError(int code, String message);
    public abstract void onSuccess(Gson gson, String json);

}
