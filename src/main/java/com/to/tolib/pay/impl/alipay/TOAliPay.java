package com.to.tolib.pay.impl.alipay;

import android.text.TextUtils;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.to.tolib.pay.IPay;

import java.util.Map;

public class TOAliPay implements IPay {
    private static final String Tag = "TOAliPay";
    // Alipay's resultStatus for a finished payment.
    private static final String STATUS_SUCCESS = "9000";

    private IPay.Bridge bridge;

    public TOAliPay(IPay.Bridge bridge) {
        this.bridge = bridge;
    }

    /**
     * PayTask blocks until Alipay answers, so it runs on its own thread; the answer reaches the
     * game on the main thread, with Alipay's memo, or else its status, as the failure reason.
     */
    @Override
    public void asyncPay(final String order) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Map<String, String> result = new PayTask(bridge.getActivity()).payV2(order, true);
                Log.d(Tag, "TOAliPay ===> " + result);
                // The callbacks run on the main thread, so the game sees every answer there.
                bridge.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String status = result.get("resultStatus");
                        // Constant first, so a result without resultStatus counts as a failure
                        // with no null check.
                        if (STATUS_SUCCESS.equals(status)) {
                            bridge.getPayCallback().onSuccess(order);
                        } else {
                            String memo = result.get("memo");
                            // An empty memo falls back to the status: memo "" with status "S"
                            // gives reason "S".
                            bridge.getPayCallback().onFailed(order, TextUtils.isEmpty(memo) ? status : memo);
                        }
                    }
                });
            }
        }).start();
    }
}
