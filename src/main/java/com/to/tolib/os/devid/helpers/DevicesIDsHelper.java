/*
 * getOAID checks the manufacturer, then binds to a device-ID service and waits on a one-slot queue
 * until onServiceConnected hands over the binder. It then asks the service whether IDs are
 * supported and passes the primary ID to the AppIdsUpdater given at construction, unbinding
 * afterwards. Nothing is reported when the bind fails, the service says IDs are unsupported, or
 * the wait is interrupted.
 */
package com.to.tolib.os.devid.helpers;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import com.to.tolib.os.devid.interfaces.LenovoIDInterface;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * Reads the OAID through the device maker's ID service. Only Lenovo and Motorola (ZUI) devices are
 * served; elsewhere no OAID is delivered.
 */
public class DevicesIDsHelper {
    private static final String Tag = DevicesIDsHelper.class.getSimpleName();

    private AppIdsUpdater appIdsUpdater;

    public DevicesIDsHelper(AppIdsUpdater appIdsUpdater) {
        this.appIdsUpdater = appIdsUpdater;
    }

    /**
     * Blocks until the service answers, so it must run off the main thread, where the service
     * connection is delivered.
     */
    public void getOAID(Context context) {
        // Upper-casing lets a value such as "Lenovo" match "LENOVO".
        String manufacturer = Build.MANUFACTURER.toUpperCase();
        Log.d(Tag, "getOAID ===> " + manufacturer);
        if ("LENOVO".equals(manufacturer) || "MOTOROLA".equals(manufacturer)) {
            getLenovoID(context);
        }
    }

    private void getLenovoID(Context context) {
        // Capacity one: offer on a full queue drops a later binder instead of blocking the thread
        // that delivers the connection.
        final LinkedBlockingQueue<IBinder> binders = new LinkedBlockingQueue<>(1);
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                binders.offer(service);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        Intent intent = new Intent();
        intent.setClassName("com.zui.deviceidservice", "com.zui.deviceidservice.DeviceidService");
        if (context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            try {
                // take() has no timeout, so this thread waits for as long as the service takes to
                // connect.
                LenovoIDInterface lenovo = LenovoIDInterface.Stub.asInterface(binders.take());
                if (lenovo != null && lenovo.isIdSupported()) {
                    appIdsUpdater.OnIdsAvalid(lenovo.getPrimaryId());
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            } finally {
                // Runs after the ID is read and also after an interrupt, so the binding is always
                // released.
                context.unbindService(connection);
            }
        }
    }

    public interface AppIdsUpdater {
        void OnIdsAvalid(String oaid);
    }
}
