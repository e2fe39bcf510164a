package com.peltebex.app.pay.callback;

/**
 * The outcome of a payment, with the payment service's message.
 */
public interface PayCallback {
    void onSuccess(String message);

    void onFailure(String message);

    void onCancel(String message);
}
