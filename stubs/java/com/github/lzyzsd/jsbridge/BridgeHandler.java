// Stand-in for JsBridge (not served here): a native handler that the page's JavaScript calls.
package com.github.lzyzsd.jsbridge;

public interface BridgeHandler {
    void handle(String data, CallBackFunction function);
}
