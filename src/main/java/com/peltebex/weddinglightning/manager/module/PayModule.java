/*
 * Runs one payment. pay() asks the given URL for a payment address, and when the answer carries
 * one it is handed to AliPayHelper, whose outcome is passed on to the PayCallback. The module is
 * itself the request callback, so the server's answer comes back to onRequestSuccess or
 * onRequestFailed here. The request tag and login prompts are taken from the caller's
 * RequestCallback. The PayCallback is optional and each call to it is null-checked; it must be set
 * before pay() to also get onPayStart.
 */
package com.peltebex.weddinglightning.manager.module;

import android.app.Activity;
import android.text.TextUtils;

import com.peltebex.app.pay.alipay.AliPayHelper;
import com.peltebex.weddinglightning.serviceorder.bean.PayBean;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequestClient;
import library.http.callback.RequestCallback;

/**
 * Pays for an order: asks the API for the payment address, hands it to the payment SDK
 * (AliPayHelper) and reports the outcome to the PayCallback.
 */
public class PayModule implements RequestCallback {

    private static final String PAY_TAG = "REQUEST_PAY";

    private Activity activity;
    private RequestCallback callback;
    private PayCallback payCallback;

    /**
     * The callback supplies the request tag and handles login prompts.
     */
    public PayModule(Activity activity, RequestCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    /**
     * Returns this so the call can be chained after the constructor.
     */
    public PayModule setPayCallback(PayCallback payCallback) {
        this.payCallback = payCallback;
        return this;
    }

    public void pay(String url, HLRequestParamsEntity entity) {
        if (payCallback != null) {
            payCallback.onPayStart();
        }
        // The entity is built here, so callers pass it unbuilt.
        HttpRequestClient.getInstance(activity).requestDefault(2001, 4001, PAY_TAG, entity.build(), url, PayBean.class, this);
    }

    @Override
    public Object getHttpTag() {
        return callback.getHttpTag();
    }

    @Override
    public void onRequestSuccess(String tag, int status, String message, BaseHaloBean bean) {
        PayBean payBean = (PayBean) bean;
        // Only an answer with iRet "1" and a non-empty pay_url starts the payment SDK. Any other
        // answer is reported as an error carrying the server's info.
        if ("1".equals(payBean.iRet) && payBean.data != null && !TextUtils.isEmpty(payBean.data.pay_url)) {
            AliPayHelper.pay(activity, payBean.data.pay_url, new com.peltebex.app.pay.callback.PayCallback() {
                @Override
                public void onSuccess(String msg) {
                    if (payCallback != null) {
                        payCallback.onPaySuccess(msg);
                    }
                }

                @Override
                public void onFailure(String msg) {
                    if (payCallback != null) {
                        payCallback.onPayError(msg);
                    }
                }

                @Override
                public void onCancel(String msg) {
                    if (payCallback != null) {
                        payCallback.onPayCancel(msg);
                    }
                }
            });
        } else if (payCallback != null) {
            // Concatenating with "" turns a missing info into the text "null" rather than passing
            // null on.
            payCallback.onPayError("" + payBean.info);
        }
    }

    @Override
    public void onRequestFailed(String tag, int status, String message, BaseHaloBean bean) {
        if (payCallback != null) {
            // A failed request never reaches the payment SDK; its message is reported as a payment
            // error.
            payCallback.onPayError("" + message);
        }
    }

    @Override
    public void onRequestForLogin(String tag, int errorNo, String errorMessage) {
        callback.onRequestForLogin(tag, errorNo, errorMessage);
    }

    public interface PayCallback {
        void onPayStart();

        void onPaySuccess(String msg);

        void onPayError(String msg);

        void onPayCancel(String msg);
    }
}
