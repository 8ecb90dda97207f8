/*
 * Receives payment callbacks, passes each intent to TOWxPay's active instance with this activity
 * as handler, and turns pay responses into success or failure reports before closing. Only
 * COMMAND_PAY_BY_WX responses are reported; others just finish.
 */
package com.to.tolib.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.to.tolib.pay.impl.wxpay.TOWxPay;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private static final String Tag = "WXPayEntryActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TOWxPay.ActiveInstance.HandleIntent(getIntent(), this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent pointing at the latest intent when an existing activity is reused.
        setIntent(intent);
        TOWxPay.ActiveInstance.HandleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        Log.d(Tag, "onPayFinish, >> " + baseResp.errCode + ", "
                + baseResp.getType());
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // ERR_OK reports success with an empty message; user cancel, communication error and
            // any other code each report failure with their own fixed message.
            switch (baseResp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    TOWxPay.ActiveInstance.HandleResult(true, "");
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    TOWxPay.ActiveInstance.HandleResult(false, "取消支付");
                    break;
                case BaseResp.ErrCode.ERR_COMM:
                    TOWxPay.ActiveInstance.HandleResult(false, "支付失败");
                    break;
                default:
                    TOWxPay.ActiveInstance.HandleResult(false, "未知错误");
                    break;
            }
        }
        // Runs for every response, so the activity never stays open after a result.
        finish();
    }
}
