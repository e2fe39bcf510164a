/*
 * Holds one action string and nothing else; no constructor or logic.
 */
package com.peltebex.weddinglightning.webview.bean;

import java.io.Serializable;

public class WebJsResponseBean implements Serializable {
    public String action;

}
