package com.jaltevel.irapi.http.parser.impl;

import com.jaltevel.irapi.http.parser.ResponseParser;

import java.io.IOException;

import okhttp3.Response;

/**
 * Hands over the body as text; an I/O failure yields null instead of throwing.
 */
public class StringResponseParser implements ResponseParser<String> {

    @Override
    public String parse(Response response) {
        try {
            return response.body().string();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}
