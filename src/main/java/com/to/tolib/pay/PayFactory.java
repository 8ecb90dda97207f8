/*
 * Picks a payment implementation by numeric type: 1 gives TOAliPay, 2 gives TOWxPay built from
 * payCfg's appId and partnerId, and any other value gives null.
 */
package com.to.tolib.pay;

import com.to.tolib.pay.impl.alipay.TOAliPay;
import com.to.tolib.pay.impl.wxpay.TOWxPay;

import org.json.JSONException;
import org.json.JSONObject;

public class PayFactory {
    public static final int PAY_TYPE_ALI = 1;
    public static final int PAY_TYPE_WX_APP_NATIVE = 2;

    public static IPay CreatePay(int type, IPay.Bridge bridge, JSONObject payCfg) {
        if (PAY_TYPE_ALI == type) {
            return new TOAliPay(bridge);
        }
        if (PAY_TYPE_WX_APP_NATIVE == type) {
            try {
                // payCfg is read only here, so type 1 accepts a null payCfg; a missing key returns
                // null.
                return new TOWxPay(payCfg.getString("appId")
                        , payCfg.getString("partnerId"), bridge);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }
        return null;
    }

    private PayFactory() {
    }
}
