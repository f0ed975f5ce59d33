/*
 * Base OkHttp callback that parses a successful response on OkHttp's thread, then posts one of
 * onSuccess or onError to the main thread. Subclasses supply the parser and both hooks.
 */
package com.jaltevel.irapi.http.callback;

import android.os.Handler;
import android.os.Looper;

import com.jaltevel.irapi.http.parser.ResponseParser;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public abstract class ParsingCallback<T> implements Callback {


    private Handler handler;
    private ResponseParser<T> parser;


    protected ParsingCallback(ResponseParser<T> parser) {
        // Bound to the main looper, so the hooks run on the UI thread whichever thread OkHttp
        // calls back on.
        this.handler = new Handler(Looper.getMainLooper());
        if (parser == null) throw new IllegalArgumentException("Parser " +
                "can't be null");
        this.parser = parser;
    }


    protected abstract void onError(int code, String message);


    protected abstract void onSuccess(T result);


    @Override
    public void onFailure(Call call, IOException e) {
        this.handler.post(new FailureRunnable(this, e));
    }


    @Override
    public void onResponse(Call call, Response response) throws IOException {
        if (response.isSuccessful()){
            T result;
            try {
                // A parser RuntimeException, such as malformed JSON, is wrapped in an IOException.
                // Its message is the cause's toString, and it is reported with code -1.
                result = this.parser.parse(response);
            } catch (RuntimeException e) {
                this.handler.post(new FailureRunnable(this, new IOException(e)));
                return;
            }
            this.handler.post(new SuccessRunnable(this, result));
        }else {
            // A status outside 200-299 goes to onError with that status.
            this.handler.post(new ErrorRunnable(this, response));
        }
    }

}
