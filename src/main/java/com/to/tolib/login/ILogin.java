package com.to.tolib.login;

import android.app.Activity;

public interface ILogin {
    /**
     * Starts a login; the result reaches the game later, through the bridge's ILoginCallback.
     */
    void login();

    /**
     * What a login needs from its host: the game's callback and the activity that logs in.
     */
    interface Bridge {
        ILoginCallback getLoginCallback();

        Activity getActivity();
    }
}
