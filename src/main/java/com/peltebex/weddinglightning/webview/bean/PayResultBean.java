/*
 * Carries a result code and message; the constructor stores returnCode in iRet and resultMsg in
 * info.
 */
package com.peltebex.weddinglightning.webview.bean;

import java.io.Serializable;

public class PayResultBean implements Serializable {
    public String iRet;
    public String info;

    public PayResultBean(String returnCode, String resultMsg) {
        this.iRet = returnCode;
        this.info = resultMsg;
    }
}
