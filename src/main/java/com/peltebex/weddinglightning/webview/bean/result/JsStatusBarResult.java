/*
 * Carries one height value as a String, assigned only by the constructor.
 */
package com.peltebex.weddinglightning.webview.bean.result;

import java.io.Serializable;

/**
 * desc:状态栏返回
 */
public class JsStatusBarResult implements Serializable {
    public String height;

    public JsStatusBarResult(String h) {
        height = h;
    }
}
