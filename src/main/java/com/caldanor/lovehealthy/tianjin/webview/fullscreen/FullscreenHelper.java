/*
 * Swaps a WebView for the full-screen view that WebChromeClient supplies. showCustomView forces
 * landscape, turns on keep-screen-on and hardware acceleration if they were off, hides the
 * WebView, and places the view in a black FrameLayout attached to the decor view. hideCustomView
 * reverses this: it sets portrait, clears the flags it had turned on, removes the view, hides the
 * container, notifies the callback and shows the WebView again. customView, callback and
 * savedFlags carry state between the two calls, and hide does nothing unless show stored a view.
 */
package com.caldanor.lovehealthy.tianjin.webview.fullscreen;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

import java.util.HashSet;
import java.util.Set;

/**
 * 全屏功能帮助类，处理回调，全屏，取消全屏等事务
 */

public class FullscreenHelper implements FullscreenCallback {

    private Activity activity;
    private View customView;
    private ViewGroup container;
    private WebView webView;
    private WebChromeClient.CustomViewCallback callback;
    /**
     * Each pair holds a window flag mask and the value to restore, and only flags that show
     * actually switched on are added. Because this is a set, an identical pair is stored only
     * once.
     */
    private Set<Pair<Integer, Integer>> savedFlags;

    public FullscreenHelper(Activity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
        savedFlags = null;
        savedFlags = new HashSet<Pair<Integer, Integer>>();
        customView = null;
        container = null;
    }

    @Override
    public void hideCustomView() {
        if (customView == null)
            return;
        // 将屏幕方向转为竖向
        if (activity != null && activity.getRequestedOrientation() != android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            // 切换为竖向
            activity.setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Each pair is applied as setFlags(value, mask). For FLAG_KEEP_SCREEN_ON saved as
        // (FLAG_KEEP_SCREEN_ON, 0), that is setFlags(0, FLAG_KEEP_SCREEN_ON), which clears the bit
        // again.
        if (!savedFlags.isEmpty()) {
            for (Pair<Integer, Integer> pair : savedFlags) {
                activity.getWindow().setFlags(pair.second, pair.first);
            }
            savedFlags.clear();
        }
        customView.setVisibility(View.GONE);
        // The container stays attached to the decor view and is only hidden, so the next show
        // reuses it.
        if (container != null && customView != null)
            container.removeView(customView);
        if (container != null)
            container.setVisibility(View.GONE);
        if (callback != null) {
            // onCustomViewHidden tells the WebView that the full-screen content is closed.
            callback.onCustomViewHidden();
        }
        // Resetting customView lets the next showCustomView proceed instead of being refused.
        customView = null;
        if (webView != null) {
            webView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        if (activity == null || activity.isFinishing())
            return;
        // 将屏幕方向修改为横向
            activity.setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        Window window = activity.getWindow();
        // The flag is switched on and recorded only when it was off, so hide never clears a flag
        // the window already had.
        if ((window.getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) == 0) {
            Pair<Integer, Integer> pair = new Pair<Integer, Integer>(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, 0);
            window.setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            savedFlags.add(pair);
        }
        // The HONEYCOMB check guards FLAG_HARDWARE_ACCELERATED on older API levels, and the flag
        // is saved the same way as keep-screen-on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB &&
                (window.getAttributes().flags & WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED) == 0) {
            Pair<Integer, Integer> pair = new Pair<Integer, Integer>(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, 0);
            window.setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            savedFlags.add(pair);
        }
        // Only one custom view is shown at a time. A request while one is showing is answered at
        // once through the new callback, and the current view stays.
        if (customView != null) {
            callback.onCustomViewHidden();
            return;
        }
        if (webView != null) {
            webView.setVisibility(View.GONE);
        }
        // The container is built on the first show and reused afterwards, with a black background
        // behind the custom view. The cast expects the decor view to be a FrameLayout.
        if (container == null) {
            FrameLayout decorView = (FrameLayout) activity.getWindow().getDecorView();
            container = new FrameLayout(activity);
            container.setBackgroundColor(Color.BLACK);
            decorView.addView(container);
        }
        // The callback and view are stored before the view is attached, so hideCustomView can
        // later notify and remove them.
        this.callback = callback;
        customView = view;
        container.addView(customView);
        container.setVisibility(View.VISIBLE);
    }
}
