/*
 * Decoded request envelope: action selects the handler, and data holds a JSON string that each
 * handler parses itself.
 */
package com.peltebex.weddinglightning.baserooter.webview.bean.base;

import java.io.Serializable;

public class JsBaseBean implements Serializable {
    public String action;
    public String data;
}
