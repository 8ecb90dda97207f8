/*
 * Exercises UnityActivity's bridge calls through Game's recording callbacks; each test starts the
 * app through a fully granted gate and binds the callbacks. WeChat answers are injected by
 * building an entry activity and calling onResp directly, and most assertions read the newest
 * event with game.last(). Covered are the device ID at bind time, WeChat pay and its order
 * parsing, Alipay on a background thread, login, share, the library's own entry activities, and
 * the OAID path through a bound ID service.
 */
package com.to.jbqb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.to.jbqb.Game.answer;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.to.jbqb.wxapi.WXEntryActivity;
import com.to.jbqb.wxapi.WXPayEntryActivity;
import com.to.tolib.os.DeviceIdUtil;
import com.to.tolib.os.devid.interfaces.LenovoIDInterface;
import com.to.tolib.pay.impl.wxpay.TOHTWxPay;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class UnityActivityTest {
    private final Game game = new Game();

    @Test
    public void bindUnityReportsTheImei() {
        Context app = RuntimeEnvironment.getApplication();
        // With a device ID set on the telephony service, bindUnity reports it with the source
        // "imei".
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
        UnityActivity activity = game.bind(Game.start(), "wxlogin", "wxpay", "partner");
        assertEquals("device android 860000000000001 imei", game.last());

        activity.startGetDevid();
        // startGetDevid reports the same device line again, so exactly two equal events are
        // recorded.
        assertEquals(Arrays.asList(game.last(), game.last()), game.received);
    }

    @Test
    public void wxPayAnswerReachesThePayCallbackWithTheLastSentOrder() {
        UnityActivity activity = game.bind(Game.start(), "wxlogin", "wxpay", "partner");
        String order = "[\"wx2024\",\"1700000000\",\"nonce\",\"sign\"]";
        activity.wxPay(order);
        // Type 2 goes through the JSON-array order parsing, so a body that is not an array fails
        // at once with the JSON error text as reason.
        activity.pay(2, "not json");
        assertEquals("pay failed not json Value not of type java.lang.String cannot be converted to JSONArray", game.last());
        // A one-element array fails when the second field is read; the reason is the index error
        // and the order comes back unchanged.
        new TOHTWxPay("wxpay", "partner", activity).asyncPay("[\"wx1\"]");
        assertEquals("pay failed [\"wx1\"] Index 1 out of range [0..1)", game.last());

        // The answers still carry the order from wxPay, so neither failed parse replaced it; the
        // entry activity finishes once it has handled the answer.
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        entry.onResp(answer(new PayResp(), BaseResp.ErrCode.ERR_OK, null));
        assertEquals("pay ok " + order, game.last());
        assertTrue(entry.isFinishing());

        Robolectric.buildActivity(WXPayEntryActivity.class).setup().get()
                .onResp(answer(new PayResp(), BaseResp.ErrCode.ERR_USER_CANCEL, null));
        // ERR_USER_CANCEL maps to the fixed reason "取消支付".
        assertEquals("pay failed " + order + " 取消支付", game.last());
    }

    @Test
    public void alipayAnswerReachesThePayCallback() throws InterruptedException {
        UnityActivity activity = game.bind(Game.start(), "wxlogin", "wxpay", "partner");
        // await(2) counts the device event from bind plus the Alipay answer, which arrives from
        // another thread with Alipay's memo as the reason.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(10));
        activity.alipay("app_id=2021&biz_content=x");

        assertEquals("pay failed app_id=2021&biz_content=x 系统繁忙，请稍后再试", game.await(2));
    }

    @Test
    public void wxLoginSendsAnAuthRequestAndBringsTheCode() {
        UnityActivity activity = game.bind(Game.start(), "wxlogin", "wxpay", "partner");
        activity.startWxLogin();
        // login hands the request to WeChat: the next started activity belongs to the
        // com.tencent.mm package.
        assertEquals("com.tencent.mm", shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());

        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "auth-code";
        Robolectric.buildActivity(WXEntryActivity.class).setup().get().onResp(answer(resp, BaseResp.ErrCode.ERR_OK, null));
        assertEquals("login ok auth-code", game.last());

        Robolectric.buildActivity(WXEntryActivity.class).setup().get()
                .onResp(answer(new SendAuth.Resp(), BaseResp.ErrCode.ERR_AUTH_DENIED, null));
        // A failure reaches onFailed as the raw number; ERR_AUTH_DENIED is -4.
        assertEquals("login failed -4", game.last());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void wxShareSendsThePictureAndReportsTheAnswer() throws Exception {
        UnityActivity activity = game.bind(Game.start(), "wxlogin", "wxpay", "partner");
        activity.wxShare(Game.picture(activity.getCacheDir()), true);
        // The second file does not exist, so only the first share sends a request, counted by the
        // "req send" log lines under the TOWxShare tag.
        activity.wxShare(new File(activity.getCacheDir(), "none.png").getPath(), false);
        assertEquals(1, ShadowLog.getLogsForTag("TOWxShare").stream().filter(l -> l.msg.endsWith("req send")).count());

        Robolectric.buildActivity(WXEntryActivity.class).setup().get()
                .onResp(answer(new SendMessageToWX.Resp(), BaseResp.ErrCode.ERR_OK, null));
        assertEquals("share ok", game.last());
        Robolectric.buildActivity(WXEntryActivity.class).setup().get()
                .onResp(answer(new SendMessageToWX.Resp(), BaseResp.ErrCode.ERR_COMM, "sent failed"));
        assertEquals("share failed sent failed", game.last());
    }

    @Test
    public void libraryEntryActivitiesRouteAnswersAsTheAppsDo() {
        UnityActivity activity = game.bind(Game.start(), "wxlogin", "wxpay", "partner");
        activity.wxPay("[\"wx1\",\"1\",\"n\",\"s\"]");
        // The library package has its own entry activities; they route answers the same way, and a
        // failed pay with ERR_COMM gets the fixed reason "支付失败".
        Robolectric.buildActivity(com.to.tolib.wxapi.WXPayEntryActivity.class).setup().get()
                .onResp(answer(new PayResp(), BaseResp.ErrCode.ERR_COMM, null));
        assertEquals("pay failed [\"wx1\",\"1\",\"n\",\"s\"] 支付失败", game.last());

        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "lib-code";
        Robolectric.buildActivity(com.to.tolib.wxapi.WXEntryActivity.class).setup().get()
                .onResp(answer(resp, BaseResp.ErrCode.ERR_OK, null));
        assertEquals("login ok lib-code", game.last());
        // One WXEntryActivity handles login and share answers alike, told apart by the response
        // type.
        Robolectric.buildActivity(com.to.tolib.wxapi.WXEntryActivity.class).setup().get()
                .onResp(answer(new SendMessageToWX.Resp(), BaseResp.ErrCode.ERR_OK, null));
        assertEquals("share ok", game.last());
    }

    @Test
    public void onLenovoTheGameStartFindsTheOaidThroughTheIdService() throws InterruptedException {
        // Setting the manufacturer lets getOAID past its check, and Robolectric is told that
        // binding the ID service intent yields the binder given here.
        ShadowBuild.setManufacturer("LENOVO");
        Intent service = new Intent().setClassName("com.zui.deviceidservice", "com.zui.deviceidservice.DeviceidService");
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(service,
                service.getComponent(), new LenovoIDInterface.Stub() {
                    @Override
                    public String getPrimaryId() {
                        return "lenovo-oaid";
                    }

                    @Override
                    public String getSecondaryId() {
                        return null;
                    }

                    @Override
                    public boolean isIdSupported() {
                        return true;
                    }

                    @Override
                    public String getPrimaryIdFor(String pkgName) {
                        return null;
                    }

                    @Override
                    public String getSecondaryIdFor(String pkgName) {
                        return null;
                    }

                    @Override
                    public android.os.IBinder asBinder() {
                        return this;
                    }
                });
        UnityActivity activity = Game.start();
        // getOAID waits for the service connection, which Robolectric delivers only while the main
        // looper runs; the loop idles it, up to 100 times 50 ms apart, until
        // DeviceIdUtil.getOaid() returns the service's ID.
        for (int i = 0; i < 100 && !"lenovo-oaid".equals(DeviceIdUtil.getOaid()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // Binding after the OAID is known makes the bind-time report use it, with the source
        // "oaid".
        game.bind(activity, "wxlogin", "wxpay", "partner");
        assertEquals("device android lenovo-oaid oaid", game.last());
    }
}
