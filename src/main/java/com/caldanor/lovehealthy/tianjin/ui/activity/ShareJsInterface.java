/*
 * Exposes a Share method to JavaScript in a WebView. It parses the JSON string it receives into a
 * map with Gson and reads shareUrl, title, content and coverUrl from it.
 */
package com.caldanor.lovehealthy.tianjin.ui.activity;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;

import java.util.Map;

public class ShareJsInterface {

    // Instantiate the interface
    ShareJsInterface(Context c) {
    }

    // Provide a method for showing  share to JavaScript
    @JavascriptInterface
    public void Share(String jsonStr) {
        // Gson returns a raw Map, so every value is an Object; calling toString on a missing or
        // null key below throws NullPointerException.
        Map jsonMap = new Gson()
                .newBuilder()
                .serializeNulls()
                .create()
                .fromJson(jsonStr.toString(), Map.class);

        //分享链接地址
        String shareUrl = jsonMap.get("shareUrl").toString();
        //分享标题
        String title = jsonMap.get("title").toString();
        //分享内容
        String content = jsonMap.get("content").toString();
        //分享缩略图URL
        String coverUrl = jsonMap.get("coverUrl").toString();
    }
}
