/*
 * Receives WeChat OpenSDK callbacks for login and sharing, hands each incoming intent to both
 * TOWxLogin and TOWxShare with this activity as the event handler, and dispatches responses by
 * command type before closing. Auth responses go to TOWxLogin with the error code and auth code;
 * send-message responses go to TOWxShare as success or failure. Other response types and all
 * requests only finish the activity.
 */
package com.to.tolib.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private static final String Tag = "WXEntryActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        com.to.tolib.login.wxapi.TOWxLogin.ActiveInstance
                .HandleIntent(this.getIntent(), this);
        com.to.tolib.share.impl.wx.TOWxShare.ActiveInstance.HandleIntent(this.getIntent(),
                this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent keeps getIntent in step with the newest callback delivered
        // to a reused activity.
        setIntent(intent);
        com.to.tolib.login.wxapi.TOWxLogin.ActiveInstance
                .HandleIntent(intent, this);
        com.to.tolib.share.impl.wx.TOWxShare.ActiveInstance.HandleIntent(intent,
                this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        Log.d(Tag, "WXEntryActivity ===> onResp  " + baseResp.getType() + ", " + baseResp.errCode);
        if (ConstantsAPI.COMMAND_SENDAUTH == baseResp.getType()) {
            Log.d(Tag, "WXEntryActivity ===> COMMAND_SENDAUTH ");
            // The cast holds because the type check above matched COMMAND_SENDAUTH.
            String code = ((SendAuth.Resp) baseResp).code;
            com.to.tolib.login.wxapi.TOWxLogin.ActiveInstance
                    .OnLogin(baseResp.errCode, code);
        } else if (ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX == baseResp.getType()) {
            Log.d(Tag, "WXEntryActivity ===> COMMAND_SENDMESSAGE_TO_WX ");
            String errString = ((SendMessageToWX.Resp) baseResp).errStr;
            // ERR_OK is treated as success; errStr may be null for success or cancellation.
            boolean isSuc = (baseResp.errCode == BaseResp.ErrCode.ERR_OK);
            com.to.tolib.share.impl.wx.TOWxShare.ActiveInstance.HandleResult(isSuc, errString);
        }
        Log.d(Tag, "WXEntryActivity ===> Finish ");
        // Reached for every response type, so the activity closes whether or not the response was
        // handled.
        finish();
    }

}
