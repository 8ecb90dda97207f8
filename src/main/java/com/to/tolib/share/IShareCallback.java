/*
 * Receives a share's outcome; the tests expect onFailed to get WeChat's errStr unchanged.
 */
package com.to.tolib.share;

/**
 * 分享结果回调
 */
public interface IShareCallback {
    void onSuccess();

    void onFailed(String errStr);
}
