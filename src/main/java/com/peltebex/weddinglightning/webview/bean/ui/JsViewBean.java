/*
 * Holds visibility as a string code; GONE, VISIBLE and INVISIBLE name the codes 0, 1 and 2.
 */
package com.peltebex.weddinglightning.webview.bean.ui;

import java.io.Serializable;

public class JsViewBean implements Serializable {
    public static final String GONE = "0";
    public static final String VISIBLE = "1";
    public static final String INVISIBLE = "2";
    public String visible;
//    visible:"0不显示，1显示，2占位不显示,

}
