package com.to.tolib.os;

/**
 * 获取DeviceInfo
 */
public interface IDeviceInfoCallback {
    /**
     * device info回调
     */
    void onDeviceInfo(String platform,String deviceId, String idSource);
}
