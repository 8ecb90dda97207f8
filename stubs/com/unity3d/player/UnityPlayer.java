package com.unity3d.player;

import android.util.Log;

/**
 * Stand-in for the Unity engine's player: there is no game to receive messages, so each one is
 * only logged.
 */
public class UnityPlayer {
    public static void UnitySendMessage(String gameObject, String method, String message) {
        // Only logs the call, while Unity calls the method on the named GameObject.
        Log.d("UnityPlayer", gameObject + "." + method + "(" + message + ")");
    }
}
