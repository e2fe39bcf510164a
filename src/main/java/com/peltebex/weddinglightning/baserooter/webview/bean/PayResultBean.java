/*
 * Pairs a result code with an info string, both kept as text and set by the constructor.
 */
package com.peltebex.weddinglightning.baserooter.webview.bean;

import java.io.Serializable;

public class PayResultBean implements Serializable {
    public String iRet;
    public String info;

    public PayResultBean(String iRet, String info) {
        this.iRet = iRet;
        this.info = info;
    }
}
