/*
 * Contract for showing and hiding a full-screen view handed over by a WebChromeClient.
 */
package com.caldanor.lovehealthy.tianjin.webview.fullscreen;

import android.view.View;
import android.webkit.WebChromeClient;

/**
 * 全屏回调接口定义
 */

public interface FullscreenCallback {

    /**
     * The callback must be kept and told when the view is dismissed.
     */
    void showCustomView(View view, WebChromeClient.CustomViewCallback callback);
    void hideCustomView();
}
