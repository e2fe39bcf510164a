/*
 * Holds one action string for a response, serializable like the other beans.
 */
package com.peltebex.weddinglightning.baserooter.webview.bean;

import java.io.Serializable;

public class WebJsResponseBean implements Serializable {
    public String action;
}
