package com.qw.soul.permission.callbcak;

import android.content.Intent;

/**
 * Stand-in for the SoulPermission library's callback for the return from the app's settings page.
 */
public interface GoAppDetailCallBack {
    void onBackFromAppDetail(Intent data);
}
