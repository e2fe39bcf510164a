/*
 * Routes each request from the web page to one of four handlers, chosen by the request's action
 * string. The map is filled once, when an instance is built, and is only read after that.
 */
package com.peltebex.weddinglightning.baserooter.webview;

import com.peltebex.weddinglightning.baserooter.webview.bean.JsParams;
import com.peltebex.weddinglightning.baserooter.webview.jsaction.PageFunHandler;
import com.peltebex.weddinglightning.baserooter.webview.jsaction.ShareFunHandler;
import com.peltebex.weddinglightning.baserooter.webview.jsaction.StatusBarHandler;
import com.peltebex.weddinglightning.baserooter.webview.jsaction.TopBarHandler;

import java.util.HashMap;
import java.util.Map;

public class JsDispatcher {
    private Map<String, JsHandler> handlers = new HashMap<>();

    private JsDispatcher() {
        this.registerHandlers();
    }

    public static JsDispatcher create() {
        return new JsDispatcher();
    }

    private void registerHandlers() {
        handlers.put("halo_ui_topbar", new TopBarHandler());
        handlers.put("halo_ui_statusbar", new StatusBarHandler());
        handlers.put("halo_fun_page", new PageFunHandler());
        handlers.put("halo_fun_share", new ShareFunHandler());
    }

    public void dispatch(JsParams params) {
        // params and its jsBaseBean must be non-null. An action with no entry, including a null
        // action, is dropped without calling back to the page. Each handler instance is shared by
        // every dispatch through this dispatcher.
        JsHandler handler = handlers.get(params.jsBaseBean.action);
        if (handler != null) {
            handler.handle(params);
        }
    }
}
