/*
 * Entry screen that gates the game behind a permission check for storage, network, phone-state and
 * vibration permissions. onCreate turns on the permission library's debug output and calls
 * reqPermissions. Once every permission is granted, it opens UnityActivity and finishes. On any
 * refusal, it shows a toast, opens the app's system settings page and calls reqPermissions again
 * on return, so the cycle repeats until all are granted.
 */
package com.to.jbqb;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.qw.soul.permission.SoulPermission;
import com.qw.soul.permission.bean.Permission;
import com.qw.soul.permission.bean.Permissions;
import com.qw.soul.permission.callbcak.CheckRequestPermissionsListener;
import com.qw.soul.permission.callbcak.GoAppDetailCallBack;

public class PermissionActivity extends AppCompatActivity {
    private static final String Tag = PermissionActivity.class.getSimpleName();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SoulPermission.setDebug(true);
        reqPermissions();
    }

    private void reqPermissions() {
        SoulPermission.getInstance().checkAndRequestPermissions(
                Permissions.build(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.INTERNET,
                Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.READ_PHONE_STATE,
                "android.permission.VIBRATE"
        ),
                new CheckRequestPermissionsListener() {
            @Override
            public void onAllPermissionOk(Permission[] allPermissions) {
                Log.d(Tag,"====> onAllPermissionOk <====");
                Intent intent = new Intent();
                intent.setClass(PermissionActivity.this,UnityActivity.class);
                startActivity(intent);
                // Finishing removes this screen from the back stack, so leaving the game does not
                // land here again.
                finish();
            }

            @Override
            public void onPermissionDenied(Permission[] refusedPermissions) {
                // Only the first refused permission is named in the message, even when several
                // were refused.
                Toast.makeText(PermissionActivity.this, refusedPermissions[0].permissionName + " \n 以被拒绝，可能影响游戏运行，请在设置界面开启权限。", Toast.LENGTH_SHORT).show();
                SoulPermission.getInstance().goApplicationSettings(new GoAppDetailCallBack() {
                    @Override
                    public void onBackFromAppDetail(Intent data) {
                        // Re-checks the whole set after the user returns from settings; anything
                        // still refused comes back to onPermissionDenied.
                        reqPermissions();
                    }
                });
            }
        });
    }
}
