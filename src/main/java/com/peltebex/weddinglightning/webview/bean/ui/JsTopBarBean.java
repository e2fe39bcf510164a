/*
 * Adds nothing to JsViewBean; it reuses the inherited visible string.
 */
package com.peltebex.weddinglightning.webview.bean.ui;

public class JsTopBarBean extends JsViewBean {
//    visible:"0不显示，1显示，2占位不显示,
}
