/*
 * Collects device identifiers and picks one to report. init creates a singleton and hands it to
 * DevicesIDsHelper as the updater, then requests the OAID on a background thread. OnIdsAvalid
 * stores the reported value in the volatile static oaid. GetDeviceId tries IMEI, then OAID,
 * CNAdid, the wlan0 MAC address and finally Android ID, returning the first non-empty value along
 * with a label naming its source. An OAID that has not arrived yet is skipped.
 */
package com.to.tolib.os;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.to.tolib.os.devid.CNAdidHelper;
import com.to.tolib.os.devid.helpers.DevicesIDsHelper;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

public class DeviceIdUtil implements DevicesIDsHelper.AppIdsUpdater {
    private static final String Tag = DeviceIdUtil.class.getSimpleName();

    private static DeviceIdUtil self;
    private static DevicesIDsHelper devicesIDsHelper ;
    /**
     * Written from the callback and read by getOaid from other threads, hence volatile.
     */
    private static volatile String oaid;

    public static void init(final Context ctx) {
        // Repeated init calls reuse the singleton and helper, but each call still starts a new
        // lookup thread.
        if (self == null) {
            self = new DeviceIdUtil();
        }
        if (devicesIDsHelper == null) {
            devicesIDsHelper = new DevicesIDsHelper(self);
        }

        // The lookup runs on a new thread so init returns at once; the value is visible only after
        // the callback stores it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                devicesIDsHelper.getOAID(ctx);
            }
        }).start();
    }

    public static String getOaid() {
        return oaid;
    }

    public static String getIMEI(Context context) {
        TelephonyManager telephonyManager =  (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        // Returns null when there is no telephony service, or when getDeviceId throws.
        if(telephonyManager == null) return null;
        try {
            return telephonyManager.getDeviceId();
        } catch (Exception e) {
            return null;
        }
    }

    public static String getMacAddress(){
        try {

            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            // 只取 wlan0 网卡的地址
            for (NetworkInterface nif : all) {
                // Only wlan0 is considered; if no such interface exists the loop ends and the
                // method returns null.
                if (!nif.getName().equalsIgnoreCase("wlan0")) continue;
                byte[]  macBytes = nif.getHardwareAddress();
                // A wlan0 interface without a hardware address yields an empty string rather than
                // null; GetDeviceId treats both as missing.
                if (macBytes == null) {
                    return "";
                }

                StringBuilder res1 = new StringBuilder();
                for (byte b : macBytes) {
                    // Each byte becomes two uppercase hex digits and a colon; for example 0x0A,
                    // 0x1B gives "0A:1B:", then the trailing colon is removed to give "0A:1B".
                    res1.append(String.format("%02X:",b));
                }

                if (res1.length() > 0) {
                    res1.deleteCharAt(res1.length() - 1);
                }
                return res1.toString();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }
    /**
     *
     * 获取AndroidId
     *
     *
     */
    public static String getAndroidId(Context   aContext) {
        return Settings.Secure.getString(aContext.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String[] GetDeviceId(Context context)
    {
        // Slot 0 holds the identifier and slot 1 the label of its source.
        String[] result = { "" , "" };

        //  get imei
        result[0] = getIMEI(context);
        if ((result[0] != null ) && (!result[0].isEmpty())) {

            Log.d(Tag, "Imei: ====> " + result[0]);

            result[1] = "imei";
            return result;
        }

        //  获取oaid
        result[0] = getOaid() ;
        if ((result[0] != null ) && (!result[0].isEmpty())) {

            Log.d(Tag, "Oaid =====>" + result[0]);

            result[1] = "oaid";
            return  result;
        }

        // 获取CNAdid
        result[0] = CNAdidHelper.getInstance().readCNAdid(context) ;
        if ((result[0] != null ) && (!result[0].isEmpty())) {
            Log.d(Tag, "CNAdid: ====> " + result[0]);

            result[1] = "CNAdid";
            return  result;
        }

        //  get mac address
        result[0] = getMacAddress ();
        if ((result[0] != null ) && (!result[0].isEmpty())) {
            Log.d(Tag, "Mac: ====> " + result[0]);

            result[1] = "mac";
            return  result;
        }

        //  get android_id
        result[0] = getAndroidId(context);
        result[1] = "Android-ID";
        Log.d(Tag, "Android-Id: ====> " + result[0]);
        return result;


    }

    @Override
    public void OnIdsAvalid(String oaid) {
        // Stores the reported value where getOaid and GetDeviceId read it.
        this.oaid = oaid;
    }
}
