package com.peltebex.app.pay.alipay;

import android.app.Activity;

import com.peltebex.app.pay.callback.PayCallback;

/**
 * STAND-IN for the Alipay SDK payment, which can't be had here. A billing service is not rebuilt:
 * no payment is made and every order comes back unpaid, through onFailure.
 */
public class AliPayHelper {

    public static final String UNPAID = "unpaid: the Alipay SDK is not part of this build";

    public static void pay(Activity activity, String orderInfo, final PayCallback callback) {
        if (callback == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(UNPAID);
            }
        });
    }
}
