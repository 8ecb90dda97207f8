/*
 * Receives a payment's outcome keyed by its order string; TOAliPay gives Alipay's memo or status
 * as reason.
 */
package com.to.tolib.pay;

/**
 * 支付结果回调
 */
public interface IPayCallback {
    void onSuccess(String order);

    void onFailed(String order, String reason);
}
