package com.to.tolib.login.wxapi;

import android.content.Intent;
import android.util.Log;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.to.tolib.login.ILogin;

public class TOWxLogin implements ILogin {
    private static final String Tag = "TOWxLogin";

    private IWXAPI api;
    private ILogin.Bridge bridge;

    public TOWxLogin(String appId, ILogin.Bridge bridge) {
        api = WXAPIFactory.createWXAPI(bridge.getActivity(), appId, false);
        api.registerApp(appId);
        this.bridge = bridge;
        // Each construction replaces the shared static instance, so only the newest object
        // receives login results.
        ActiveInstance.instance = this;
    }

    @Override
    public void login() {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "tologin";
        // This only opens WeChat; the answer returns through WXEntryActivity to
        // ActiveInstance.OnLogin.
        api.sendReq(req);
        Log.d(Tag, "TOWxLogin ==> login req send");
    }

    /**
     * Static bridge WXEntryActivity uses to reach the live login instance.
     */
    public static class ActiveInstance {
        static TOWxLogin instance = null;

        /**
         * Before any TOWxLogin is built, the intent is dropped and the handler is never called.
         */
        public static void HandleIntent(Intent intent, IWXAPIEventHandler handler) {
            Log.d(Tag, ">>> TOWxLogin HandleIntent");
            if (instance != null) {
                instance.api.handleIntent(intent, handler);
            }
        }

        /**
         * ERR_OK gives the game the auth code; any other code is a failure named by its number.
         */
        public static void OnLogin(int errCode, String code) {
            Log.d(Tag, ">>> TOWxLogin OnLogin " + errCode);
            // With no instance yet, a result is dropped and reaches no callback.
            if (instance != null) {
                if (errCode == BaseResp.ErrCode.ERR_OK) {
                    instance.bridge.getLoginCallback().onSuccess(code);
                } else {
                    // ERR_AUTH_DENIED, for example, reaches the game as "-4", as the tests expect.
                    instance.bridge.getLoginCallback().onFailed(String.valueOf(errCode));
                }
            }
        }
    }
}
