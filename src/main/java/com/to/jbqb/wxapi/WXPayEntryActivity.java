/*
 * Receives WeChat Pay callbacks. Each incoming intent is handed to the active pay handler, with
 * this activity passed as the event handler. onResp maps a pay response's error code to a success
 * flag and a fixed message, and passes both to the pay handler's HandleResult. The activity
 * finishes after every request or response.
 */
package com.to.jbqb.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.to.tolib.pay.impl.wxpay.TOWxPay;

/**
 * 微信支付
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String Tag = WXPayEntryActivity.class.getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TOWxPay.ActiveInstance.HandleIntent(getIntent(), this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent consistent with the intent now being handled, not the one the activity
        // was created with.
        setIntent(intent);
        TOWxPay.ActiveInstance.HandleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
      // Incoming requests are ignored apart from closing the activity.
      finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {

        Log.d(Tag, "!!! onPayFinish, >> " + baseResp.errCode + ", " + baseResp.getType());

        // Only pay responses reach the pay handler; other response types are dropped silently.
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // The message stays empty only on success; for example ERR_USER_CANCEL yields
            // HandleResult(false, "取消支付").
            String msg = "";

            switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_OK: // 支付成功
                TOWxPay.ActiveInstance.HandleResult(true, msg);
                break;

            case BaseResp.ErrCode.ERR_COMM: // 支付失败
                msg = "支付失败";
                TOWxPay.ActiveInstance.HandleResult(false, msg);
                break;

            case BaseResp.ErrCode.ERR_USER_CANCEL: // 用户取消
                msg = "取消支付";
                TOWxPay.ActiveInstance.HandleResult(false, msg);
                break;

            // Any other code is still reported as a failure.
            default:
                msg = "未知错误";
                TOWxPay.ActiveInstance.HandleResult(false, msg);
                break;
            }
        }

        // Finishes whether or not the response was a pay result.
        finish();
    }
}
