// Stand-in for JsBridge (com.github.lzyzsd.jsbridge), which no registry here serves.
package com.github.lzyzsd.jsbridge;

/** Receives the answer to a message: from the page to a callHandler, or from a handler to the page. */
public interface CallBackFunction {

    void onCallBack(String data);
}
