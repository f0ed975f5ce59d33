/*
 * Static logging helpers that write to Android Log under the fixed tag Smarthome. Debug and
 * warning output depend on debugEnabled, which nothing in this class changes; logError and
 * logException always log.
 */
package com.jaltevel.smarthomeapi;

import android.util.Log;

public class SmarthomeLog {
    private static final String TAG = "Smarthome";
    private static boolean debugEnabled = true;

    public static void logException(String tag, Exception ex) {
        // Only the exception's message is logged, after a colon.
        Log.e(TAG, ":" + ex.getMessage());
    }

    public static void logDebug(String functionName, String detail) {
        if(debugEnabled){
            Log.d(TAG, functionName + ":" + detail);
        }
    }

    public static void logWarning(String functionName, String detail) {
        if(debugEnabled){
            Log.w(TAG, functionName + ":" + detail);
        }
    }

    public static void logError(String functionName, String detail) {
        Log.e(TAG, functionName + ":" + detail);
    }

}
