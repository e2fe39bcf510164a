/*
 * Returns a token and a region code together; the constructor stores tokenStr in token unchanged.
 */
package com.peltebex.weddinglightning.webview.bean.result;

import java.io.Serializable;

public class JsPageFunResult implements Serializable {
    public String token;
    public String region_code;

    public JsPageFunResult(String tokenStr, String region_code) {
        this.token = tokenStr;
        this.region_code = region_code;
    }
}
