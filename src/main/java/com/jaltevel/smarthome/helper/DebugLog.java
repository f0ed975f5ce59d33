/*
 * Writes debug, error and info log lines tagged with the calling file's name and prefixed with the
 * calling method and line. Each log method checks isEnabled, takes a stack trace and stores the
 * caller in shared static fields through captureCaller; formatMessage then reads those fields
 * back. isEnabled returns false, so every call does nothing.
 */
package com.jaltevel.smarthome.helper;

import android.util.Log;

public class DebugLog {

    private static String fileName;
    private static String methodName;
    private static int lineNumber;

    public static boolean isEnabled() {
        return false;
    }

    /**
     * Index 0 is the log method where the Throwable was created, so index 1 is its caller.
     */
    private static void captureCaller(StackTraceElement[] traceElements) {
        fileName = traceElements[1].getFileName();
        methodName = traceElements[1].getMethodName();
        lineNumber = traceElements[1].getLineNumber();
    }

    public static void logDebug(String message) {
        if (isEnabled()) {
            StackTraceElement[] traceElements = new Throwable().getStackTrace();
            captureCaller(traceElements);
            Log.d(fileName, formatMessage(message));
        }
    }

    public static void logError(String message) {
        if (isEnabled()) {
            StackTraceElement[] traceElements = new Throwable().getStackTrace();
            captureCaller(traceElements);
            Log.e(fileName, formatMessage(message));
        }
    }

    public static void logInfo(String message) {
        if (isEnabled()) {
            StackTraceElement[] traceElements = new Throwable().getStackTrace();
            captureCaller(traceElements);
            Log.i(fileName, formatMessage(message));
        }
    }

    private static String formatMessage(String message) {

        return "tempa" + "[" + methodName + ":" + lineNumber + "]" + message;
    }
}
