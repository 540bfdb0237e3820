/*
 * Every method forwards unchanged to the Logger method of the same name, so Logger's debug flag
 * applies here too.
 */
package com.caldanor.core.util;

/**
 * Second name of {@link Logger}.
 */
public class LogUtil {

    public static void d(String tag, String msg) {
        Logger.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Logger.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        Logger.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        Logger.e(tag, msg);
    }

    public static void logDebug(String tag, String msg) {
        Logger.logDebug(tag, msg);
    }

    public static void logError(String tag, String msg) {
        Logger.logError(tag, msg);
    }
}
