/*
 * Drives one session in a fixed order: device ID, WeChat pay, Alipay, WeChat share, then WeChat
 * login. Each WeChat step is answered by building the matching entry activity and calling onResp
 * with a response whose error code comes from a system property. Every setting can be overridden
 * with a -D system property; unset ones fall back to the defaults written inline.
 */
package com.to.jbqb;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.provider.Settings;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.to.jbqb.wxapi.WXEntryActivity;
import com.to.jbqb.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.Arrays;

/**
 * The start: Android (Robolectric) launches the app, the user grants the permissions, and the game's
 * script makes its calls on UnityActivity; the WeChat app's answers go to the entry activities.
 * Run it as the README says; every callback that the game receives is printed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExampleStart {
    private static String input(String name, String fallback) {
        return System.getProperty(name, fallback);
    }

    private static int code(String name) {
        // Unset codes default to "0", which is BaseResp.ErrCode.ERR_OK; a value that is not an
        // integer throws NumberFormatException and ends the run.
        return Integer.parseInt(input(name, "0"));
    }

    @Test
    public void run() throws Exception {
        // Seeds the Android ID, the source GetDeviceId falls back to when no other ID is known.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID,
                input("android.id", "9774d56d682e549c"));
        PermissionActivity gate = Game.launch();
        // The gate asked for its missing permissions when it launched; the shadow hands that
        // request back here.
        ShadowActivity.PermissionsRequest request = shadowOf(gate).getLastRequestedPermission();
        System.out.println("android -> the user grants " + Arrays.toString(request.requestedPermissions));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        // Answers as the system dialog would, PERMISSION_GRANTED for each asked permission; the
        // gate then starts UnityActivity, whose intent is read next.
        int[] granted = new int[request.requestedPermissions.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        gate.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        UnityActivity activity = Robolectric.buildActivity(UnityActivity.class, shadowOf(gate).getNextStartedActivity()).setup().get();

        Game game = new Game();
        game.bind(activity, input("wx.login.appid", "wx0000000000000001"), input("wx.pay.appid", "wx0000000000000002"),
                input("wx.pay.partnerid", "1900000109"));
        activity.startGetDevid();

        activity.wxPay(input("wx.order", "[\"wx20261212000001\",\"1765500000\",\"5K8264ILTKCH16CQ2502SI8ZNMTM67VS\",\"C380BEC2BFD727A4B6845133519F3AD6\"]"));
        // WeChat's pay answer reaches the app through WXPayEntryActivity.onResp, as the SDK would
        // hand it over.
        Robolectric.buildActivity(WXPayEntryActivity.class).setup().get().onResp(answer(new PayResp(), "wx.pay.errcode"));

        // Moves the emulated clock 10 seconds forward before Alipay, as UnityActivityTest also
        // does.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(10));
        activity.alipay(input("ali.order", "app_id=2021000000000000&biz_content=%7B%22out_trade_no%22%3A%22T1%22%7D&sign=x"));

        String picture = input("share.image", "");
        // An empty share.image property means no picture was given, so a 320x240 PNG is written to
        // the cache directory instead.
        if (picture.isEmpty()) {
            picture = Game.picture(activity.getCacheDir());
        }
        activity.wxShare(picture, Boolean.parseBoolean(input("share.pyq", "true")));
        Robolectric.buildActivity(WXEntryActivity.class).setup().get()
                .onResp(answer(new SendMessageToWX.Resp(), "wx.share.errcode"));

        activity.startWxLogin();
        SendAuth.Resp auth = answer(new SendAuth.Resp(), "wx.login.errcode");
        // The code is set whatever the error code; TOWxLogin passes it to the game only for
        // ERR_OK.
        auth.code = input("wx.login.code", "0a1b2c3d4e5f");
        Robolectric.buildActivity(WXEntryActivity.class).setup().get().onResp(auth);

        // TOAliPay posts its answer from its own thread onto the main looper, so the run waits for
        // one callback beyond those already recorded, idling the main looper up to 200 times, 50
        // ms apart.
        game.await(game.received.size() + 1);
    }

    /**
     * A code of 0 gets no errStr and any other gets "error N"; for example wx.share.errcode=-2
     * gives "error -2".
     */
    private static <T extends BaseResp> T answer(T resp, String codeName) {
        int errCode = code(codeName);
        return Game.answer(resp, errCode, errCode == 0 ? null : "error " + errCode);
    }
}
