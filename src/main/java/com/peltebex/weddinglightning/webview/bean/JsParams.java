package com.peltebex.weddinglightning.webview.bean;

import android.view.View;

import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.peltebex.weddinglightning.webview.BridgeWebViewActivity;
import com.peltebex.weddinglightning.webview.bean.base.JsBaseBean;

import java.io.Serializable;

/**
 * Bundles the activity, the decoded JsBaseBean, the root view and the CallBackFunction so they travel as
 * one argument; nothing is copied or checked for null.
 */
public class JsParams implements Serializable {
    public JsBaseBean jsBaseBean;
    public CallBackFunction function;
    public BridgeWebViewActivity activity;
    public View rootView;

    public JsParams(BridgeWebViewActivity activity, JsBaseBean jsBaseBean, View rootView, CallBackFunction function) {
        this.activity = activity;
        this.jsBaseBean = jsBaseBean;
        this.rootView = rootView;
        this.function = function;
    }
}
