/*
 * Reads a response body as a string and maps it with Gson onto the given class.
 */
package com.jaltevel.irapi.http.parser.impl;

import com.google.gson.Gson;
import com.jaltevel.irapi.http.parser.ResponseParser;

import java.io.IOException;

import okhttp3.Response;

public class GsonResponseParser<T> implements ResponseParser<T> {

    private Class<T> type = null;

    public GsonResponseParser(final Class<T> type) {
        if (type == null) throw new IllegalArgumentException("Class can't " +
                "be null");
        this.type = type;
    }

    @Override
    public T parse(Response response) {
        Gson gson = new Gson();
        String body = null;
        T result = null;
        try {
            // The body can be read only once. An IOException here is printed and null is returned,
            // while Gson syntax errors propagate to ParsingCallback.
            body = response.body().string();
            result = gson.fromJson(body, this.type);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }
}
