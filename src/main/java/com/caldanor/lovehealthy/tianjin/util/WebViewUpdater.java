package com.caldanor.lovehealthy.tianjin.util;

import android.app.Activity;
import android.content.Context;
import android.text.format.Formatter;
import android.webkit.WebView;

import java.io.File;

/**
 * The WebView cache the app's H5 pages leave under its cache dir. SetActivity shows its size and
 * clears it; SplashActivity drops it when the server announces a new version of the pages.
 */
public class WebViewUpdater {

    /**
     * Where WebView keeps its HTTP and code cache inside the app's cache dir: "WebView" in current
     * WebView versions, "org.chromium.android_webview" in older ones.
     */
    private static final String[] CACHE_DIR_NAMES = {"WebView", "org.chromium.android_webview"};

    /**
     * Drops the cached pages, so the next page load fetches the new version from the server.
     * Must run on the main thread.
     */
    public static void update(Activity activity) {
        clearCache(activity);
    }

    /**
     * The size of the WebView cache for display, e.g. "12.35 MB".
     */
    public static String getCacheSize(Context context) {
        long size = 0;
        for (String name : CACHE_DIR_NAMES) {
            size += sizeOf(new File(context.getCacheDir(), name));
        }
        return Formatter.formatFileSize(context, size);
    }

    /**
     * Empties the WebView cache in memory and on disk for all of the app's WebViews; cookies and
     * web storage stay. Must run on the main thread.
     */
    public static void clearCache(Context context) {
        WebView webView = new WebView(context);
        webView.clearCache(true);
        webView.destroy();
        // WebView deletes its disk cache in the background; deleting the files here as well lets a
        // size read right after already show the cleared state.
        for (String name : CACHE_DIR_NAMES) {
            deleteContents(new File(context.getCacheDir(), name));
        }
    }

    private static long sizeOf(File file) {
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    private static void deleteContents(File dir) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                deleteContents(child);
            }
            child.delete();
        }
    }
}
