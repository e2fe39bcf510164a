/*
 * Turns a share request from the page into the app's share dialog. The JSON data is parsed into
 * shareBean, each field is copied into a ShareData, and the activity shows the dialog. It never
 * adds to results, so the page gets no reply.
 */
package com.peltebex.weddinglightning.baserooter.webview.jsaction;

import android.os.Build;

import com.peltebex.weddinglightning.baserooter.bean.ShareData;
import com.peltebex.weddinglightning.baserooter.webview.bean.JsParams;
import com.peltebex.weddinglightning.baserooter.webview.bean.fun.JsShareFunBean;
import library.common.JsonUtils;

public class ShareFunHandler extends BaseJsHandler {
    JsShareFunBean shareBean;

    @Override
    public void parseData(JsParams params) {
        shareBean = JsonUtils.fromJson(params.jsBaseBean.data, JsShareFunBean.class);
    }

    @Override
    public void prepareView(JsParams params) {

    }

    @Override
    public void execute(JsParams params) {
        // Returns without showing anything when the activity is missing or, on API 17 and later,
        // already destroyed.
        if(params.activity == null || ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) && params.activity.isDestroyed())) {
            return;
        }
        ShareData shareData = new ShareData();
        shareData.h5_title = shareBean.h5_title;
        shareData.h5_desc = shareBean.h5_desc;
        shareData.h5_img = shareBean.h5_img;
        shareData.h5_url = shareBean.h5_url;
        shareData.miniapp_webpage_url = shareBean.miniapp_webpage_url;
        shareData.miniapp_user_name = shareBean.miniapp_user_name;
        shareData.miniapp_path = shareBean.miniapp_path;
        shareData.miniapp_hd_image_data = shareBean.miniapp_hd_image_data;
        shareData.miniapp_title = shareBean.miniapp_title;
        params.activity.showShareDialog(shareData);
    }
}
