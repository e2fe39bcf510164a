/*
 * Serializable holder for an H5 page's status bar request: a text colour and a height field, both
 * kept as strings.
 */
package com.peltebex.weddinglightning.baserooter.webview.bean.ui;

import java.io.Serializable;

/**
 * h5 控制statusbar
 */

public class JsStatusBarBean implements Serializable{
    /**
     * Expected values for text_color.
     */
    public static final String COLOR_BLACK = "black";
    public static final String COLOR_WHITE = "white";
    /**
     * 字体颜色
     */
    public String text_color;
    /**
     * 导航栏的高度
     */
    public String get_height;
}
