/*
 * Receives a login's outcome; TOWxLogin passes the auth code, or the WeChat error number as text.
 */
package com.to.tolib.login;

/**
 * 登录结果回调
 */
public interface ILoginCallback {
    void onSuccess(String code);

    void onFailed(String reason);
}
