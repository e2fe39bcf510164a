/*
 * Contract for one action's handler; the dispatcher calls handle once for each matching request.
 */
package com.peltebex.weddinglightning.baserooter.webview;

import com.peltebex.weddinglightning.baserooter.webview.bean.JsParams;

public interface JsHandler {

    /**
     * 处理前端发起的请求事件
     */
    void handle(JsParams params);
}
