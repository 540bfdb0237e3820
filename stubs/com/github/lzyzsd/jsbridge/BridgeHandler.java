// Stand-in for JsBridge (com.github.lzyzsd.jsbridge), which no registry here serves.
package com.github.lzyzsd.jsbridge;

/** Answers the page's messages sent to one handler name. */
public interface BridgeHandler {

    void handler(String data, CallBackFunction function);
}
