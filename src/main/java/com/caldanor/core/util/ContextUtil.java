package com.caldanor.core.util;

import android.content.Context;

/**
 * Holds the application context for helpers that are called without one.
 */
public class ContextUtil {

    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static Context getContext() {
        if (appContext == null) {
            throw new IllegalStateException("ContextUtil.init has not been called");
        }
        return appContext;
    }
}
