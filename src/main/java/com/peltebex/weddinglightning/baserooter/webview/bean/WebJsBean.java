/*
 * Holds a single action string as a serializable value.
 */
package com.peltebex.weddinglightning.baserooter.webview.bean;

import java.io.Serializable;

public class WebJsBean implements Serializable {
    public String action;
}
