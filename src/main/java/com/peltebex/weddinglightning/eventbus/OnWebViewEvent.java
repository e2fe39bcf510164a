/*
 * Serializable event holding an action string, with REFRESH and CLOSE as predefined constants. It
 * also carries an optional value, which the one-argument constructor leaves null.
 */
package com.peltebex.weddinglightning.eventbus;

import java.io.Serializable;

/**
 * WebView
 */
public class OnWebViewEvent implements Serializable {
    // action
    static public final String REFRESH = "refresh";
    static public final String CLOSE = "close";

    public String action;
    public String value;

    public OnWebViewEvent(String action) {
        this.action = action;
    }

    public OnWebViewEvent(String action, String value) {
        this.action = action;
        this.value = value;
    }
}
