package com.peltebex.weddinglightning.baserooter.webview.bean.ui;

/**
 * h5 控制topbar
 */

public class JsTopBarBean extends JsViewBean {
}
