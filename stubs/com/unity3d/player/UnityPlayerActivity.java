package com.unity3d.player;

import android.app.Activity;

/**
 * Stand-in for the Unity engine's player activity, which these machines lack: a plain Activity
 * with no game view, so that UnityActivity can extend it and run.
 */
public class UnityPlayerActivity extends Activity {
}
