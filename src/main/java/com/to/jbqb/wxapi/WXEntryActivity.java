/*
 * Receives the WeChat SDK callbacks for login and sharing. Each incoming intent, whether on first
 * creation or when the activity is reused, goes to both the active login handler and the active
 * share handler, with this activity passed as the event handler. onResp sends an auth response to
 * the login handler as an error code plus auth code, and a send-message response to the share
 * handler as a success flag plus error string. The activity finishes after every request or
 * response.
 */
package com.to.jbqb.wxapi;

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
import com.to.tolib.login.wxapi.TOWxLogin;
import com.to.tolib.share.impl.wx.TOWxShare;

/**
 * 微信登录、微信分享
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String Tag = WXEntryActivity.class.getSimpleName();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TOWxLogin.ActiveInstance.HandleIntent(getIntent(), this);
        TOWxShare.ActiveInstance.HandleIntent(getIntent(), this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see this one, not the intent the
        // activity was created with.
        setIntent(intent);
        TOWxLogin.ActiveInstance.HandleIntent(intent, this);
        TOWxShare.ActiveInstance.HandleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
      // Requests that come from WeChat are not handled; the activity simply closes.
      finish();
    }

    @Override
    public void onResp(BaseResp aResp) {
        Log.d(Tag, "WXEntryActivity ===> onResp  " + aResp.getType() + ", " + aResp.errCode);

        if (ConstantsAPI.COMMAND_SENDAUTH == aResp.getType()) {

            Log.d(Tag, "WXEntryActivity ===> COMMAND_SENDAUTH ");

            // The cast holds only because the type check above matched the auth command.
            SendAuth.Resp sendResp = (SendAuth.Resp) aResp;
            TOWxLogin.ActiveInstance.OnLogin(aResp.errCode, sendResp.code);

        } else if (ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX == aResp.getType()) {

            Log.d(Tag, "WXEntryActivity ===> COMMAND_SENDMESSAGE_TO_WX ");

            String errString = ((SendMessageToWX.Resp)aResp).errStr;
            // Only ERR_OK counts as success; every other code, including a user cancel, is
            // reported as a failure with errStr.
            boolean isSuccess = (aResp.errCode == BaseResp.ErrCode.ERR_OK);

            TOWxShare.ActiveInstance.HandleResult(isSuccess, errString);

        }

        Log.d(Tag, "WXEntryActivity ===> Finish ");
        // Runs for unmatched response types too, so those are only logged before closing.
        finish();

    }
}
