/*
 * Reply giving the status bar height as text built from an int.
 */
package com.peltebex.weddinglightning.baserooter.webview.bean.result;

import java.io.Serializable;

public class JsStatusBarResult implements Serializable {
    public String height;

    public JsStatusBarResult(String height) {
        this.height = height;
    }
}
