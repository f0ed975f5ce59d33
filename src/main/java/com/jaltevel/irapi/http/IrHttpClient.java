/*
 * Builds OkHttp requests and enqueues each call with a ParsingCallback subclass chosen per
 * endpoint. GET requests carry a Token header and a URL-encoded query; POST requests send a form
 * body. Responses are parsed with Gson into a ResponseEntity, or read as text, and reach the
 * caller's ApiCallback on the main thread. The token field is the shared state: login's
 * TokenCallback writes it on success, and every GET built afterwards sends it. Each public method
 * returns the enqueued Call so the caller can cancel it.
 */
package com.jaltevel.irapi.http;

import android.net.Uri;

import com.jaltevel.irapi.http.callback.ApiCallback;
import com.jaltevel.irapi.http.parser.impl.GsonResponseParser;
import com.jaltevel.irapi.http.parser.impl.StringResponseParser;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class IrHttpClient {

    /**
     * Replaced once in initClient; every call goes through this one configured client.
     */
    private OkHttpClient client;
    /**
     * Starts empty until setToken runs after a successful login, and is read each time a GET
     * request is built.
     */
    private String token = "";

    private static final MediaType plainTextType = MediaType.parse("text/plain; charset=utf-8");
    private static final MediaType jsonType = MediaType.parse("application/json; charset=utf-8");
    private static final MediaType markdownType = MediaType.parse("text/x-markdown; charset=utf-8");

    private IrHttpClient() {
        initClient();
    }

    /**
     * Holder idiom: instance is created, and initClient run, only when getInstance first touches
     * this class.
     */
    private static class SingletonHolder {
        private static IrHttpClient instance = new IrHttpClient();
    }

    public static IrHttpClient getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Null or empty params give a request on the bare url; otherwise buildUrl appends the query.
     */
    private Call buildCall(String url, Map<String, Object> params){
        Request request;
        if(params == null || params.isEmpty()){
            request = buildRequest(url);
        }else {
            request = buildRequestWithParams(url, params);
        }
        return client.newCall(request);
    }

    /**
     * Request.Builder.headers replaces whatever headers the builder already had with exactly this
     * set.
     */
    private Request.Builder addHeaders(Request.Builder builder,
                                       Map<String, String> headers){
        Headers.Builder hbuilder = new Headers.Builder();
        for (String key : headers.keySet()){
            hbuilder.add(key, headers.get(key));
        }
        return builder.headers(hbuilder.build());
    }

    /**
     * Package-private, so only code in this package, such as TokenCallback, can change the token.
     */
    final void setToken(String token){
        this.token = token;
    }

    private Request buildRequest(String url){
        Map<String, String> headers = new HashMap<>();
        headers.put("Token", getToken());
        return addHeaders(new Request.Builder().url(url), headers).build();
    }

    private Request buildRequestWithParams(String url, Map<String, Object> params){
        String nurl = buildUrl(url, params);
        Map<String, String> headers = new HashMap<>();
        headers.put("Token", getToken());
        return addHeaders(new Request.Builder().url(nurl), headers).build();
    }

    /**
     * The first client only provides a builder with default settings. The rebuilt client uses 10
     * second connect, write and read timeouts.
     */
    private void initClient(){
        client = new OkHttpClient();
        OkHttpClient.Builder bd = client.newBuilder();
        bd.connectTimeout(10, TimeUnit.SECONDS);
        bd.writeTimeout(10, TimeUnit.SECONDS);
        bd.readTimeout(10, TimeUnit.SECONDS);
        client = bd.build();
    }

    private String getToken(){
        return token;
    }

    /**
     * Each value becomes a form field through toString, so params and every value must be
     * non-null; for example, {id=7} sends id=7. No headers are set on this request.
     */
    private Request buildPostRequest(String url, Map<String, Object> params){
        FormBody.Builder form = new FormBody.Builder();
        Set<Map.Entry<String, Object>> entries = params.entrySet();
        for (Map.Entry<String, Object> entry : entries){
            form.add(entry.getKey(), entry.getValue().toString());
        }
        FormBody body = form.build();
        return new Request.Builder().url(url).post(body).build();
    }

    /**
     * Keys and values are URL-encoded and appended in the map's iteration order. For example
     * {a=1, b=x&y} gives "url?a=1&b=x%26y".
     */
    private String buildUrl(String url, Map<String, Object> params){
        StringBuilder urlbd = new StringBuilder();
        urlbd.append(url).append("?");
        if(params != null && !params.isEmpty()){
            for (String key : params.keySet()) {
                // String.valueOf turns a null value into the text null.
                urlbd.append(Uri.encode(key)).append("=").append(Uri.encode(String.valueOf(params.get(key)))).append("&");
            }
        }
        // drops the trailing '&', or the '?' when there are no params
        urlbd.deleteCharAt(urlbd.length()-1);
        return urlbd.toString();
    }

    /**
     * Plain GET with no query; TextCallback hands the body to the callback as text.
     */
    public Call getText(String url, ApiCallback callback){
        Call call = buildCall(url, null);
        call.enqueue(new TextCallback(this, new StringResponseParser(), callback));
        return call;
    }

    /**
     * Sends params as a GET query. On result 0, TokenCallback stores the returned token before
     * calling back.
     */
    public Call login(String url, Map<String, Object> params, ApiCallback callback){
        Call call = buildCall(url, params);
        call.enqueue(new TokenCallback(this,
                new GsonResponseParser<>(ResponseEntity.class), callback));
        return call;
    }

    /**
     * GET whose callback receives only the data part of the response entity, as JSON.
     */
    public Call get(String url, Map<String, Object> params, ApiCallback callback){
        Call call = buildCall(url, params);
        call.enqueue(new ObjectDataCallback(this,
            new GsonResponseParser<>(ResponseEntity.class), callback));
        return call;
    }

    /**
     * Form POST whose callback receives only the entity's data part, as JSON.
     */
    public Call postForm(String url, Map<String, Object> params,
                         ApiCallback callback){
        Request request = buildPostRequest(url, params);
        Call call = client.newCall(request);
        call.enqueue(new JsonDataCallback(this,
                new GsonResponseParser<>(ResponseEntity.class), callback));
        return call;
    }

    /**
     * Form POST whose callback receives the whole response entity, as JSON.
     */
    public Call postFormEntity(String url, Map<String, Object> params,
                               ApiCallback callback){
        Request request = buildPostRequest(url, params);
        Call call = client.newCall(request);
        call.enqueue(new EntityCallback(this,
                new GsonResponseParser<>(ResponseEntity.class), callback));
        return call;
    }




}
