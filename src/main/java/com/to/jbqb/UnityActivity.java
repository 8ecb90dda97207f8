/*
 * Game activity that hosts the Unity player and exposes payment, WeChat login, WeChat sharing and
 * device-ID entry points for the game side. onCreate prepares DeviceIdUtil. The game must then
 * call bindUnity, which stores app IDs and callbacks, reports device info at once and builds the
 * pay, login and share objects. The SDKs reach back through the Bridge getters for this activity
 * and the stored callbacks to deliver results.
 */
package com.to.jbqb;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.to.tolib.login.ILogin;
import com.to.tolib.login.ILoginCallback;
import com.to.tolib.login.LoginFactory;
import com.to.tolib.os.DeviceIdUtil;
import com.to.tolib.os.IDeviceInfoCallback;
import com.to.tolib.pay.IPay;
import com.to.tolib.pay.IPayCallback;
import com.to.tolib.pay.PayFactory;
import com.to.tolib.share.IShare;
import com.to.tolib.share.IShareCallback;
import com.to.tolib.share.ShareFactory;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class UnityActivity extends UnityPlayerActivity implements IPay.Bridge,ILogin.Bridge,IShare.Bridge{
    private static final String Tag = UnityActivity.class.getSimpleName();

    /**
     * These four are null until bindUnity creates them, so pay, wxShare and startWxLogin need
     * bindUnity to have run first.
     */
    private IPay alipay;
    private IPay wxPay;
    private ILogin wxLogin;
    private IShare wxShare;

    private String unityInstanceName;
    private String wxLoginAppId;
    private String wxPayAppId;
    private String wxPayPartnerId;
    private IDeviceInfoCallback deviceInfoCallback;
    private ILoginCallback loginCallback;
    private IPayCallback payCallback;
    private IShareCallback shareCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Prepares DeviceIdUtil before startGetDevid, triggered from bindUnity, reads the ID
        // through it.
        DeviceIdUtil.init(this);
    }

    private void initLoginSDK(){
        wxLogin = LoginFactory.CreateWXLogin(wxLoginAppId,this);
    }

    private void initPaySDK(){
        // Alipay gets an empty config object; only WeChat pay receives the app and partner IDs.
        alipay = PayFactory.CreatePay(PayFactory.PAY_TYPE_ALI,this,new JSONObject());

        try {
            JSONObject data = new JSONObject();
            data.put("appId",wxPayAppId);
            data.put("partnerId",wxPayPartnerId);
            wxPay = PayFactory.CreatePay(PayFactory.PAY_TYPE_WX_APP_NATIVE,this,data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void initShareSDK(){
        // Sharing is built with the login app ID, not the pay app ID.
        wxShare = ShareFactory.CreateShare(ShareFactory.SHARE_TYPE_WX,wxLoginAppId,this);
    }

    private void callUnityFunc(String funcName,String params){
        // With no bound instance name the message is dropped.
        if(!TextUtils.isEmpty(unityInstanceName)){
            UnityPlayer.UnitySendMessage(unityInstanceName,funcName,params);
        }
    }

    public void bindUnity(String instanceName,String wechatLoginAppId,String wechatPayAppId,String wechatPayPartnerId,
                          ILoginCallback loginCallback,IDeviceInfoCallback deviceInfoCallback,
                          IPayCallback payCallback,IShareCallback shareCallback){
        Log.d(Tag,"===== bind unity " + wechatLoginAppId);

        // Callbacks are stored before startGetDevid because it reports through deviceInfoCallback
        // immediately; calling it above these assignments would use a null callback.
        unityInstanceName = instanceName;
        wxLoginAppId = wechatLoginAppId;
        wxPayAppId = wechatPayAppId;
        wxPayPartnerId = wechatPayPartnerId;
        this.loginCallback = loginCallback;
        this.deviceInfoCallback = deviceInfoCallback;
        this.payCallback = payCallback;
        this.shareCallback = shareCallback;

        startGetDevid();

        initPaySDK();
        initLoginSDK();
        initShareSDK();
    }

    public void pay(int payType,String params){
        // Any payType other than the two PayFactory constants does nothing.
        switch (payType){
            case PayFactory.PAY_TYPE_ALI:alipay.asyncPay(params);break;
            case PayFactory.PAY_TYPE_WX_APP_NATIVE:wxPay.asyncPay(params);break;
        }
    }

    public void alipay(String params){
        pay(PayFactory.PAY_TYPE_ALI,params);
    }

    public void wxPay(String params){
        pay(PayFactory.PAY_TYPE_WX_APP_NATIVE,params);
    }

    public void wxShare(String path,boolean isPYQ){
        if(isPYQ){
            wxShare.sharePictureToFriends(path);
        }else{
            wxShare.sharePictureToFriend(path);
        }
    }
    public void startWxLogin(){
        wxLogin.login();
    }

    public void startGetDevid(){
        // The first two array entries become the two ID values passed after the "android" tag.
        String[] infos = DeviceIdUtil.GetDeviceId(this);
        try{
            deviceInfoCallback.onDeviceInfo("android",infos[0],infos[1]);
        }catch (Exception e){
            // On any failure, such as an array shorter than two, the exception's text and message
            // fill the ID slots instead.
            deviceInfoCallback.onDeviceInfo("android",e.toString(),e.getMessage());
        }
    }

    /**
     * These getters return whatever bindUnity stored, so before binding they return null.
     */
    @Override
    public IPayCallback getPayCallback() {
        return payCallback;
    }

    @Override
    public IShareCallback getShareCallback() {
        return shareCallback;
    }

    @Override
    public ILoginCallback getLoginCallback() {
        return loginCallback;
    }

    /**
     * Both getters return this activity as the Activity and Context the SDKs work with.
     */
    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public Context getContext() {
        return this;
    }
}
