/*
 * Writes to Android's Log, with one static flag gating verbose, debug and info lines. The logX
 * methods only route to the short ones, so they follow the same rules.
 */
package com.caldanor.core.util;

import android.util.Log;

/**
 * App log. Verbose, debug and info lines are written only while debug logging is enabled;
 * warnings and errors always are.
 */
public class Logger {

    /**
     * The flag starts out true, so debug output appears until setDebugEnabled(false) is called.
     * Being volatile, a change is seen at once by other threads.
     */
    private static volatile boolean debugEnabled = true;

    public static void setDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }

    public static void logVerbose(String tag, String msg) {
        // String.valueOf makes a null message log as the text "null".
        if (debugEnabled) Log.v(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        if (debugEnabled) Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        if (debugEnabled) Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    /**
     * These go through d and i, so they are silenced by the same flag.
     */
    public static void logDebug(String tag, String msg) {
        d(tag, msg);
    }

    public static void logInfo(String tag, String msg) {
        i(tag, msg);
    }

    public static void logMessage(String tag, String msg) {
        i(tag, msg);
    }

    public static void logError(String tag, String msg) {
        e(tag, msg);
    }
}
