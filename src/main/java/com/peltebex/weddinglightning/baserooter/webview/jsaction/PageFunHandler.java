/*
 * Handles page-control requests: it can close the hosting activity, open the login screen, and
 * return the session token and region code. The JSON data is parsed into pageBean first. execute
 * then acts on its fields in order, and the base class sends any token reply.
 */
package com.peltebex.weddinglightning.baserooter.webview.jsaction;

import android.os.Build;
import android.text.TextUtils;

import com.peltebex.weddinglightning.baserooter.manager.LoginGuard;
import com.peltebex.weddinglightning.baserooter.manager.LoginSession;
import com.peltebex.weddinglightning.baserooter.webview.bean.JsParams;
import com.peltebex.weddinglightning.baserooter.webview.bean.fun.JsPageFunBean;
import com.peltebex.weddinglightning.baserooter.webview.bean.result.JsPageFunResult;
import com.peltebex.weddinglightning.config.AddressPrefs;
import library.common.JsonUtils;

public class PageFunHandler extends BaseJsHandler {
    JsPageFunBean pageBean;

    @Override
    public void parseData(JsParams params) {
        pageBean = JsonUtils.fromJson(params.jsBaseBean.data, JsPageFunBean.class);
    }

    @Override
    public void prepareView(JsParams params) {}

    @Override
    public void execute(JsParams params) {
        // Skips all work when there is no activity, or when the activity has already been
        // destroyed; isDestroyed only exists from API 17, so the check is limited to that level
        // and above.
        if(params.activity == null || ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) && params.activity.isDestroyed())) {
            return;
        }
        // finish does not stop this method, so navigation and the token reply still run in the
        // same call after the page is asked to close.
        if(PageFunHandler.isFlagSet(pageBean.close_page)) {
            params.activity.finish();
        }
        if(!TextUtils.isEmpty(pageBean.goto_page)) {
            switch (pageBean.goto_page) {
                case JsPageFunBean.HALO_PAGE_LOGIN:
                    LoginGuard.getInstance().showLogin(params.activity);
                    break;
                // These targets match but perform no action here; values not listed also do
                // nothing.
                case JsPageFunBean.HALO_PAGE_CASELIST:
                    break;
                case JsPageFunBean.HALO_PAGE_CASEDETAIL:
                    break;
                case JsPageFunBean.HALO_PAGE_HOTELLIST:
                    break;
                case JsPageFunBean.HALO_PAGE_HOTELDETAIL:
                    break;
                case JsPageFunBean.HALO_PAGE_FAQ:

                    break;
                case JsPageFunBean.HALO_PAGE_SUBMIT_FAQ:

                    break;
                case JsPageFunBean.HALO_PAGE_VERCARD:
                    break;
            }
        }

        if(PageFunHandler.isFlagSet(pageBean.get_token_region)) {
            // Stores the token and the "hladcode" address value as a nested JSON string under
            // get_token_region, so the page receives a string that itself holds JSON.
            results.put("get_token_region", JsonUtils.toJson(new JsPageFunResult(LoginSession.getToken(), AddressPrefs.getAddressValue("hladcode"))));
        }
    }
}
