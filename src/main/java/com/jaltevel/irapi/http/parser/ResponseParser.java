/*
 * Converts an OkHttp response into T; it is called on OkHttp's callback thread.
 */
package com.jaltevel.irapi.http.parser;

import okhttp3.Response;

public interface ResponseParser<T> {
    T parse(Response response);
}
