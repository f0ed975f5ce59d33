/*
 * Receives the result of the crash report upload and only writes a verbose log line for failure or
 * success, with no retry or other follow-up.
 */
package com.jaltevel.smarthome.helper;

import android.util.Log;

import com.jaltevel.irapi.http.callback.ApiCallback;

class UploadCallback extends ApiCallback {
    final CrashHandler crashHandler;

    UploadCallback(CrashHandler crashHandler) {
        super();
        this.crashHandler = crashHandler;
    }

    @Override
    public void onError(int errorCode, String message) {
        Log.v("cao", "上传异常失败 :" + message);
    }

    @Override
    public void onSuccess(com.google.gson.Gson json, String results) {
        Log.v("cao", "上传异常成功json:" + results);
    }
}
