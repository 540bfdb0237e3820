package com.caldanor.lovehealthy.tianjin.bean;

/**
 * The current WebView package version. A value above the stored one triggers an update.
 */
public class WebviewCodeBean {

    private int webViewCode;

    public int getWebViewCode() {
        return webViewCode;
    }
}
