/*
 * Pairs an action string with a data string; nothing here parses data.
 */
package com.peltebex.weddinglightning.webview.bean.base;

import java.io.Serializable;

public class JsBaseBean implements Serializable {
    public String action;

    public String data;
}
