/*
 * Shows a payment web page and, when the user returns to it, asks the server whether the order has
 * been paid, then reports the answer by broadcast. start() passes the URL, the title and the order
 * id. onResume, when the inherited needsReload flag is set, shows a progress dialog and schedules
 * a status request two seconds later, and onPause cancels any pending one. The reply hides the
 * dialog and sends "pay_success" or "pay_failed" to OrderDetailActivity's receiver before
 * finishing.
 */
package com.peltebex.weddinglightning.serviceorder;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import library.util.ToastUtil;
import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.baserooter.webview.HaloBasePayWebView;
import com.peltebex.weddinglightning.baserooter.manager.ApiConstants;
import com.peltebex.weddinglightning.manager.BroadcastManager;
import com.peltebex.weddinglightning.serviceorder.bean.PayStatusBean;
import com.common.log.Logger;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequestClient;

public class PayWebViewActivity extends HaloBasePayWebView {
    private static final String REQUEST_ORDER_STATUS = "request_order_status";
    private static final String ORDER_ID_KEY = "order_id";
    public String orderId;
    /**
     * Holds only the delayed status check, so it can be removed all at once.
     */
    private final Handler orderCheckHandler = new Handler();

    public static void start(Activity activity, String website, String title, String orderId) {
        Intent intent = new Intent(activity, PayWebViewActivity.class);
        intent.putExtra("web_site", website);
        intent.putExtra("website_title", title);
        intent.putExtra(ORDER_ID_KEY, orderId);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    @Override
    public void initData() {
        super.initData();
        // This is the payId that OrderDetailActivity passes in, not the order number.
        orderId = getIntent().getStringExtra(ORDER_ID_KEY);
        Logger.e("alipayUrl", url);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // needsReload decides whether returning to this page starts a status check. The
        // progress dialog stays up until a response arrives.
        if (needsReload) {
            showProgressDialog("正在检查付款单,请勿做其他操作");
            scheduleOrderCheck();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancels a pending check so none is sent while the page is in the background; onResume
        // schedules a new one.
        orderCheckHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Removing earlier callbacks first leaves at most one pending check after repeated resumes.
     * Without an order id, the dialog is simply hidden.
     */
    private void scheduleOrderCheck() {
        orderCheckHandler.removeCallbacksAndMessages(null);
        orderCheckHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(orderId)) {
                    requestOrderStatus(orderId);
                } else {
                    hideProgressDialog();
                }
            }
        }, 2000);
    }

    private void requestOrderStatus(String orderId) {
        // Builds the URL from the id and a "check" path part on the status endpoint.
        HLRequestParamsEntity entity = new HLRequestParamsEntity().addUrlPart("id", orderId).addUrlPart("check").build();
        HttpRequestClient.getInstance(this).requestDefault(2001, 4001, REQUEST_ORDER_STATUS, entity, ApiConstants.ORDER_STATUS_URL, PayStatusBean.class, this);
    }

    @Override
    public void onRequestSuccess(String url, int type, String method, BaseHaloBean o) {
        super.onRequestSuccess(url, type, method, o);

        // Runs for every reply, so the dialog from onResume always closes.
        hideProgressDialog();
        if (REQUEST_ORDER_STATUS.equals(url)) {
            PayStatusBean payStatusBean = (PayStatusBean) o;
            if (payStatusBean != null) {
                if ("1".equals(payStatusBean.iRet)) {
                    if (payStatusBean.data != null) {
                        // A status of "1" counts as paid. Any other status, or missing data, is
                        // broadcast as "pay_failed". The broadcast is sent before finish.
                        if ("1".equals(payStatusBean.data.status)) {
                            Logger.e("alipay", "支付成功");
                            BroadcastManager.getInstance().sendBroadcast(PayWebViewActivity.this, "pay_success");
                            finish();
                        } else {
                            BroadcastManager.getInstance().sendBroadcast(PayWebViewActivity.this, "pay_failed");
                            finish();
                            Logger.e("alipay", "支付失败");
                        }

                    } else {
                        BroadcastManager.getInstance().sendBroadcast(PayWebViewActivity.this, "pay_failed");
                        finish();
                    }
                } else {
                    // A rejected request only shows the server text and finishes without a
                    // broadcast, so the detail page keeps its current state.
                    ToastUtil.show(this, payStatusBean.info);
                    finish();
                }
            }
        }
    }
}
