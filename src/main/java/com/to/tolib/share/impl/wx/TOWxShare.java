/*
 * Shares an image file through the WeChat OpenSDK to the timeline or to a single chat and relays
 * the outcome to the bridge's share callback. Both public share methods funnel into sharePicture,
 * which decodes the file, attaches a 150 by 150 PNG thumbnail and sends the request with a
 * timestamped transaction id. The constructor stores itself in the static ActiveInstance, through
 * which callback intents and results reach the latest instance.
 */
package com.to.tolib.share.impl.wx;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.to.tolib.share.IShare;

import java.io.ByteArrayOutputStream;

public class TOWxShare implements IShare {
    private static final String Tag = "TOWxShare";

    private IWXAPI api;
    private IShare.Bridge bridge;

    public TOWxShare(String appId, IShare.Bridge bridge) {
        api = WXAPIFactory.createWXAPI(bridge.getActivity(), appId, true);
        api.registerApp(appId);
        this.bridge = bridge;
        ActiveInstance.instance = this;
    }

    private void sharePicture(String filePath, int scene) {
        Bitmap bitmap = BitmapFactory.decodeFile(filePath);
        // An unreadable or missing file ends here with only a log line; no share callback fires.
        if (null == bitmap) {
            Log.e(Tag, "TOWxShare ==> sharePictureToFriends bmp null");
            return;
        }
        WXImageObject imgObj = new WXImageObject(bitmap);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;

        // Scaled to exactly 150 by 150 whatever the source proportions, so a 1200 by 600 image
        // shrinks eight times across but only four times down.
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, 150, 150, true);
        msg.thumbData = BmpToBArray(thumbBmp);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = BuildTransaction("toimgshare");
        req.message = msg;
        req.scene = scene;
        api.sendReq(req);
        Log.d(Tag, "TOWxShare ==> sharePictureToFriends req send");
    }


    @Override
    public void sharePictureToFriends(String filePath) {
        sharePicture(filePath, SendMessageToWX.Req.WXSceneTimeline);
    }

    @Override
    public void sharePictureToFriend(String filePath) {
        sharePicture(filePath, SendMessageToWX.Req.WXSceneSession);
    }

    /**
     * Compresses the bitmap to PNG bytes, then recycles it; PNG is lossless, so the quality value
     * 50 has no effect.
     */
    private static byte[] BmpToBArray(Bitmap bitmap) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 50, output);
        bitmap.recycle();
        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Returns the type followed by the current time in milliseconds, so toimgshare at 12345 ms
     * gives toimgshare12345; a null type gives the digits alone.
     */
    private static String BuildTransaction(String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) :
                type + System.currentTimeMillis();
    }

    public static class ActiveInstance {
        static TOWxShare instance = null;

        public static void HandleIntent(Intent intent, IWXAPIEventHandler handler) {
            Log.d(Tag, ">>> TOWxShare HandleIntent");
            if (TOWxShare.ActiveInstance.instance != null) {
                TOWxShare.ActiveInstance.instance.api.handleIntent(intent, handler);
            }
        }

        public static void HandleResult(boolean isSuc, String errString) {
            Log.d(Tag, ">>> TOWxShare HandleResult " + isSuc + ", " + errString);
            // Results arriving before any instance exists are dropped.
            if (instance != null) {
                if (isSuc) {
                    instance.bridge.getShareCallback().onSuccess();
                } else {
                    instance.bridge.getShareCallback().onFailed(errString);
                }
            }
        }
    }
}
