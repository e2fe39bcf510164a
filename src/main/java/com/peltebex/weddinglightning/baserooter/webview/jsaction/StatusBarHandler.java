/*
 * Answers status bar requests: it can report the bar's height and switch the status bar text
 * between dark and light. Data is parsed into statusBarBean, then execute acts on it, and the base
 * class sends the height reply if one was added.
 */
package com.peltebex.weddinglightning.baserooter.webview.jsaction;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.peltebex.app.statusbar.StatusBarUtil;
import com.peltebex.weddinglightning.baserooter.webview.bean.JsParams;
import com.peltebex.weddinglightning.baserooter.webview.bean.result.JsStatusBarResult;
import com.peltebex.weddinglightning.baserooter.webview.bean.ui.JsStatusBarBean;
import library.common.JsonUtils;

public class StatusBarHandler extends BaseJsHandler {
    JsStatusBarBean statusBarBean;

    @Override
    public void parseData(JsParams params) {
        statusBarBean = JsonUtils.fromJson(params.jsBaseBean.data, JsStatusBarBean.class);
    }

    @Override
    public void prepareView(JsParams params) {

    }

    @Override
    public void execute(JsParams params) {
        if(params.activity == null || ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) && params.activity.isDestroyed())) {
            return;
        }
        // A get_height of "1" adds an entry whose value is the JSON of JsStatusBarResult.
        if(StatusBarHandler.isFlagSet(statusBarBean.get_height)) {
            int height = StatusBarUtil.getStatusBarHeight((Context) params.activity);
            results.put("get_height", JsonUtils.toJson(new JsStatusBarResult("" + height)));
        }
        if(!TextUtils.isEmpty(statusBarBean.text_color)) {
            // "black" selects dark text and "white" light text; any other value leaves the bar
            // unchanged. init applies the change.
            switch (statusBarBean.text_color) {
                case "black":
                    params.activity.mImmersionBar.statusBarDarkFont(true).init();
                    break;
                case "white":
                    params.activity.mImmersionBar.statusBarDarkFont(false).init();
                    break;
            }
        }
    }
}
