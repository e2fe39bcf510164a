package com.peltebex.weddinglightning.baserooter.webview.bean.ui;

import java.io.Serializable;

/**
 * h5 的 view 显示隐藏
 */

public class JsViewBean implements Serializable {
    /**
     * 可见
     */
    public static final String VISIBLE = "1";
    /**
     * 不可见
     */
    public static final String GONE = "0";
    /**
     * 不可见但是有占位
     */
    public static final String INVISIBLE = "2";
    /**
     * view是否可见
     */
    public String visible;
}
