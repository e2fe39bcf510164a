/*
 * Template for action handlers. handle runs parsing, view lookup, the action and the reply in that
 * fixed order, so execute can rely on parsed data and found views. Subclasses put reply entries
 * into results, and sendResult turns them into one JSON object.
 */
package com.peltebex.weddinglightning.baserooter.webview.jsaction;

import com.peltebex.weddinglightning.baserooter.webview.JsHandler;
import com.peltebex.weddinglightning.baserooter.webview.bean.JsParams;
import library.common.JsonUtils;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseJsHandler implements JsHandler {
    /**
     * Maps a reply name to a JSON string. It is a field of the handler instance, so its entries
     * outlast a single handle call.
     */
    protected Map<String, String> results = new HashMap<>();

    /**
     * 对flag为"1"进行校验
     */
    public static boolean isFlagSet(String flag) {
        return "1".equals(flag);
    }

    @Override
    public void handle(JsParams params) {
        this.parseData(params);
        this.prepareView(params);
        this.execute(params);
        this.sendResult(params);
    }

    /**
     * 解析数据
     */
    public abstract void parseData(JsParams params);

    /**
     * 准备view
     */
    public abstract void prepareView(JsParams params);

    /**
     * 执行逻辑处理
     */
    public abstract void execute(JsParams params);

    /**
     * 返回js请求结果
     */
    public void sendResult(JsParams params) {
        // Nothing is sent when no entry was added or when the page gave no callback.
        if(!this.results.isEmpty() && params.function != null) {
            params.function.onCallBack(JsonUtils.toJson(this.results));
        }
    }
}
