/*
 * Bundles what a handler needs for one request: the hosting activity, the decoded action and its
 * data, the root view that handlers search for widgets, and the bridge callback used to answer the
 * page.
 */
package com.peltebex.weddinglightning.baserooter.webview.bean;

import android.view.View;

import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.peltebex.weddinglightning.baserooter.webview.BridgeWebViewActivity;
import com.peltebex.weddinglightning.baserooter.webview.bean.base.JsBaseBean;

import java.io.Serializable;

public class JsParams implements Serializable {
    public BridgeWebViewActivity activity;
    public JsBaseBean jsBaseBean;
    public View rootView;
    /**
     * May be null, in which case BaseJsHandler sends no reply.
     */
    public CallBackFunction function;

    public JsParams(BridgeWebViewActivity activity, JsBaseBean jsBaseBean, View rootView, CallBackFunction function) {
        this.activity = activity;
        this.jsBaseBean = jsBaseBean;
        this.rootView = rootView;
        this.function = function;
    }
}
