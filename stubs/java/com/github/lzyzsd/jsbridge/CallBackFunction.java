// Stand-in for JsBridge (not served here): the answer callback of a bridge call.
package com.github.lzyzsd.jsbridge;

public interface CallBackFunction {
    void onCallBack(String data);
}
