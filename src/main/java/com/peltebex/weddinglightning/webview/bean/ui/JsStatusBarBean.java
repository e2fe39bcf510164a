/*
 * Holds text_color and get_height as strings; COLOR_BLACK and COLOR_WHITE give the two named color
 * values.
 */
package com.peltebex.weddinglightning.webview.bean.ui;

import java.io.Serializable;

public class JsStatusBarBean implements Serializable {
    public static final String COLOR_BLACK = "black";
    public static final String COLOR_WHITE = "white";
    public String text_color;
    public String get_height;
}
