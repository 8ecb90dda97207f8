/*
 * Builds payment requests from JSON array orders, sends them through the WeChat OpenSDK and
 * reports outcomes to the bridge's pay callback. Construction registers the app id and stores the
 * object in its own static ActiveInstance holder, which HandleIntent and HandleResult read, so the
 * constructor must run before either does anything. The order reported by HandleResult is
 * whichever one was last sent without error.
 */
package com.to.tolib.pay.impl.wxpay;

import android.content.Intent;
import android.util.Log;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.to.tolib.pay.IPay;

import org.json.JSONArray;

public class TOHTWxPay implements IPay {
    private String appId;
    private String partnerId;
    private IWXAPI payApi;
    private IPay.Bridge bridge;
    /**
     * Null until an order is sent, then the most recent order that reached sendReq.
     */
    private String lastOrder;

    private static final String Tag = "TOHTWxPay";

    /**
     * order must be a JSON array of at least four strings in the order prepayId, timeStamp,
     * nonceStr, sign; a parse or index failure sends no request and reaches the pay callback
     * as a failure of this order.
     */
    @Override
    public void asyncPay(String order) {
        try {
            JSONArray array = new JSONArray(order);

            PayReq req = new PayReq();

            req.appId = this.appId;
            req.partnerId = this.partnerId;
            req.prepayId = array.getString(0);
            req.timeStamp = array.getString(1);
            req.nonceStr = array.getString(2);
            req.sign = array.getString(3);
            req.packageValue = "Sign=WXPay";
            payApi.sendReq(req);
            // Assigned after sendReq, so an order that throws during parsing never replaces the
            // one a pending result refers to.
            this.lastOrder = order;
            Log.d(Tag, "TOWxPay ===> " + req.appId + ", " + req.partnerId
                    + ", " + req.prepayId);
        } catch (Exception e) {
            e.printStackTrace();
            bridge.getPayCallback().onFailed(order, e.getMessage());
        }
    }

    public TOHTWxPay(String appId, String partnerId, IPay.Bridge bridge) {
        this.payApi = WXAPIFactory.createWXAPI(bridge.getActivity(), appId, false);
        this.payApi.registerApp(appId);
        this.bridge = bridge;
        this.appId = appId;
        this.partnerId = partnerId;
        // Each new instance replaces the previous one as the target of static dispatch.
        ActiveInstance.instance = this;
        Log.d(Tag, ">>> TOWxPay finished " + appId + ", " + partnerId);
    }

    public static class ActiveInstance {
        static TOHTWxPay instance = null;

        public static void HandleIntent(Intent intent, IWXAPIEventHandler handler) {
            Log.d(Tag, ">>> TOWxPay HandleIntent");
            // Without an instance the intent is ignored and the handler receives no callback from
            // it.
            if (TOHTWxPay.ActiveInstance.instance != null) {
                TOHTWxPay.ActiveInstance.instance.payApi.handleIntent(intent, handler);
            }
        }

        public static void HandleResult(boolean isSuc, String errString) {
            Log.d(Tag, ">>> TOWxPay HandleResult " + isSuc + ", " + errString);
            // isSuc picks onSuccess or onFailed; errString is passed on only for a failure.
            if (instance != null) {
                if (isSuc) {
                    instance.bridge.getPayCallback().onSuccess(instance.lastOrder);
                } else {
                    instance.bridge.getPayCallback().onFailed(instance.lastOrder, errString);
                }
            }
        }
    }
}
