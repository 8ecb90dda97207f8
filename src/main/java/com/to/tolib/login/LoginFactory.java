/*
 * Hands out TOWxLogin logins; each call replaces the instance that gets WeChat login results.
 */
package com.to.tolib.login;

import com.to.tolib.login.wxapi.TOWxLogin;

public class LoginFactory {
    public static ILogin CreateWXLogin(String appId, ILogin.Bridge bridge) {
        return new TOWxLogin(appId, bridge);
    }

    private LoginFactory() {
    }
}
