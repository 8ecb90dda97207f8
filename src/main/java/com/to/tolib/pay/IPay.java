package com.to.tolib.pay;

import android.app.Activity;
import android.content.Context;

public interface IPay {
    /**
     * The order string comes back in the callback, so the game can tell which payment answered.
     */
    void asyncPay(String order);

    /**
     * What a payment needs from its host: the game's callback and the activity that pays.
     */
    interface Bridge {
        IPayCallback getPayCallback();

        Activity getActivity();

        Context getContext();
    }
}
