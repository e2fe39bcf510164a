/*
 * Holds a single action string, with no other state or behaviour.
 */
package com.peltebex.weddinglightning.webview.bean;

import java.io.Serializable;

public class WebJsBean implements Serializable {
    public String action;

}
