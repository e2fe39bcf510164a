/*
 * Reply for get_token_region. It pairs the session token with the stored region code, and
 * PageFunHandler turns it into JSON.
 */
package com.peltebex.weddinglightning.baserooter.webview.bean.result;

import java.io.Serializable;

public class JsPageFunResult implements Serializable {
    public String token;
    public String region_code;

    public JsPageFunResult(String token, String region_code) {
        this.token = token;
        this.region_code = region_code;
    }
}
