package com.qw.soul.permission;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

import com.qw.soul.permission.bean.Permission;
import com.qw.soul.permission.bean.Permissions;
import com.qw.soul.permission.callbcak.CheckRequestPermissionsListener;
import com.qw.soul.permission.callbcak.GoAppDetailCallBack;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the SoulPermission library, which no registry here serves. It checks permissions
 * with the platform and asks the current activity for the missing ones through androidx's activity
 * results. InitProvider, declared in the manifest as the library declares its own, hands it the
 * application, whose activities it follows to know the current one.
 */
public class SoulPermission {
    private static final String Tag = "SoulPermission";
    private static final SoulPermission instance = new SoulPermission();
    private static boolean debug;

    private Application application;
    private Activity topActivity;
    private int requestCount;

    public static SoulPermission getInstance() {
        return instance;
    }

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    static void init(Application app) {
        instance.application = app;
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                instance.topActivity = activity;
            }

            @Override
            public void onActivityResumed(Activity activity) {
                instance.topActivity = activity;
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    public void checkAndRequestPermissions(Permissions permissions, final CheckRequestPermissionsListener listener) {
        final Permission[] all = permissions.getPermissions();
        final List<String> missing = new ArrayList<>();
        for (Permission permission : all) {
            if (ContextCompat.checkSelfPermission(application, permission.permissionName) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission.permissionName);
            }
        }
        if (debug) {
            Log.d(Tag, "missing permissions: " + missing);
        }
        if (missing.isEmpty()) {
            listener.onAllPermissionOk(all);
            return;
        }
        launch(new ActivityResultContracts.RequestMultiplePermissions(), missing.toArray(new String[0]),
                new ActivityResultCallback<Map<String, Boolean>>() {
                    @Override
                    public void onActivityResult(Map<String, Boolean> result) {
                        List<Permission> refused = new ArrayList<>();
                        for (String name : missing) {
                            if (!Boolean.TRUE.equals(result.get(name))) {
                                refused.add(new Permission(name));
                            }
                        }
                        if (refused.isEmpty()) {
                            listener.onAllPermissionOk(all);
                        } else {
                            listener.onPermissionDenied(refused.toArray(new Permission[0]));
                        }
                    }
                });
    }

    public void goApplicationSettings(final GoAppDetailCallBack callBack) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", application.getPackageName(), null));
        launch(new ActivityResultContracts.StartActivityForResult(), intent,
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        callBack.onBackFromAppDetail(result.getData());
                    }
                });
    }

    /**
     * Starts one request from the current activity; its answer goes to callback once.
     */
    private <I, O> void launch(ActivityResultContract<I, O> contract, I input, final ActivityResultCallback<O> callback) {
        final List<ActivityResultLauncher<I>> launcher = new ArrayList<>();
        // The request goes through the activity-result registry, so the current activity must be
        // an androidx ComponentActivity or this cast throws; the SoulPermission library asks
        // through a fragment it adds, which also works from a plain platform Activity.
        launcher.add(((ComponentActivity) topActivity).getActivityResultRegistry().register(
                Tag + requestCount++, contract, new ActivityResultCallback<O>() {
                    @Override
                    public void onActivityResult(O result) {
                        launcher.get(0).unregister();
                        callback.onActivityResult(result);
                    }
                }));
        launcher.get(0).launch(input);
    }
}
