package com.to.jbqb;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;

import com.qw.soul.permission.InitProvider;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.to.tolib.login.ILoginCallback;
import com.to.tolib.os.IDeviceInfoCallback;
import com.to.tolib.pay.IPayCallback;
import com.to.tolib.share.IShareCallback;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Plays the game's part for the tests and the example: its callbacks print and keep what reaches
 * the game, and start() launches the app as Android does, through the permission gate.
 */
public class Game {
    /**
     * start() grants all of these so the gate finds nothing missing and opens at once.
     */
    static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.INTERNET,
            Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.VIBRATE};

    /**
     * Every callback appends here in order; the tests read the last entry or the count.
     */
    final List<String> received = new ArrayList<>();

    final IDeviceInfoCallback device = new IDeviceInfoCallback() {
        @Override
        public void onDeviceInfo(String platform, String deviceId, String idSource) {
            receive("device " + platform + " " + deviceId + " " + idSource);
        }
    };
    final ILoginCallback login = new ILoginCallback() {
        @Override
        public void onSuccess(String code) {
            receive("login ok " + code);
        }

        @Override
        public void onFailed(String reason) {
            receive("login failed " + reason);
        }
    };
    final IPayCallback pay = new IPayCallback() {
        @Override
        public void onSuccess(String order) {
            receive("pay ok " + order);
        }

        @Override
        public void onFailed(String order, String reason) {
            receive("pay failed " + order + " " + reason);
        }
    };
    final IShareCallback share = new IShareCallback() {
        @Override
        public void onSuccess() {
            receive("share ok");
        }

        @Override
        public void onFailed(String errStr) {
            receive("share failed " + errStr);
        }
    };

    /**
     * WeChat's answer, as its SDK hands it to an entry activity.
     */
    static <T extends BaseResp> T answer(T resp, int errCode, String errStr) {
        resp.errCode = errCode;
        resp.errStr = errStr;
        return resp;
    }

    /**
     * Writes a picture for the share to send.
     */
    static String picture(File dir) throws IOException {
        File file = new File(dir, "share.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect.
            Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    private void receive(String event) {
        System.out.println("game <- " + event);
        received.add(event);
    }

    String last() {
        // Null when nothing has reached the game yet.
        return received.isEmpty() ? null : received.get(received.size() - 1);
    }

    /**
     * Creates the manifest's provider, as Android does when the app starts and Robolectric does not.
     */
    static PermissionActivity launch() {
        // The provider hands the application to SoulPermission, which the gate's permission check
        // needs, so it comes before the activity.
        Robolectric.setupContentProvider(InitProvider.class, "com.to.jbqb.permission.provider");
        return Robolectric.buildActivity(PermissionActivity.class).setup().get();
    }

    /**
     * The user grants the permissions; the gate opens, and Android starts what it asked for.
     */
    static UnityActivity start() {
        // Granted before launch so the gate asks for nothing and opens at once.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        PermissionActivity gate = launch();
        // Robolectric records the started intent rather than launching it, so the activity is
        // built from it here.
        Intent next = shadowOf(gate).getNextStartedActivity();
        return Robolectric.buildActivity(UnityActivity.class, next).setup().get();
    }

    UnityActivity bind(UnityActivity activity, String loginAppId, String payAppId, String partnerId) {
        activity.bindUnity("GameManager", loginAppId, payAppId, partnerId, login, device, pay, share);
        return activity;
    }

    /**
     * Runs the main thread until an answer from another thread has reached the game.
     */
    String await(int count) throws InterruptedException {
        // At most 200 rounds of 50 ms, about 10 s; after that the last event is returned even if
        // count was not reached.
        for (int i = 0; i < 200 && received.size() < count; i++) {
            // Runs tasks posted to the main thread, such as runOnUiThread answers from worker
            // threads.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        return last();
    }
}
