/*
 * Checks the launch gate: with all of Game.PERMISSIONS granted it starts UnityActivity and
 * finishes at once. With some refused it asks only for the missing ones; on a denial it shows a
 * toast naming the denied permission and opens the app's settings page, then checks again when the
 * user returns from there.
 */
package com.to.jbqb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PermissionActivityTest {

    @Test
    public void allGrantedOpensTheGameAndFinishes() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Game.PERMISSIONS);
        PermissionActivity gate = Game.launch();

        assertEquals(UnityActivity.class.getName(), shadowOf(gate).getNextStartedActivity().getComponent().getClassName());
        assertTrue(gate.isFinishing());
    }

    @Test
    public void refusedPermissionOpensSettingsAndChecksAgainOnReturn() {
        // Granting three of the five leaves WRITE_EXTERNAL_STORAGE and READ_PHONE_STATE missing,
        // hence a request for 2.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET,
                Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.VIBRATE);
        PermissionActivity gate = Game.launch();
        ShadowActivity.PermissionsRequest request = shadowOf(gate).getLastRequestedPermission();
        assertEquals(2, request.requestedPermissions.length);

        // Results pair with requestedPermissions by index: the first is granted, the second
        // denied, and the toast check shows that one is READ_PHONE_STATE.
        gate.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(Manifest.permission.READ_PHONE_STATE));
        Intent settings = shadowOf(gate).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.to.jbqb", settings.getDataString());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Game.PERMISSIONS);
        // Even RESULT_CANCELED leads to the recheck, which now finds every permission granted.
        shadowOf(gate).receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertEquals(UnityActivity.class.getName(), shadowOf(gate).getNextStartedActivity().getComponent().getClassName());
        assertTrue(gate.isFinishing());
    }
}
