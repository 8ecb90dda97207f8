package com.to.tolib.os.devid;

import android.content.Context;
import android.provider.Settings;

/**
 * Reads the CNAdid that the device keeps in its system settings.
 */
public class CNAdidHelper {
    // The system settings key under which the CNAdid is kept.
    private static final String KEY_CNADID = "ZHVzY2Lk";

    private static CNAdidHelper self;

    /**
     * Built lazily with no locking; the helper holds no state, so any instance reads the same
     * setting.
     */
    public static CNAdidHelper getInstance() {
        if (self == null) {
            self = new CNAdidHelper();
        }
        return self;
    }

    /**
     * Returns null when the device keeps no CNAdid.
     */
    public String readCNAdid(Context context) {
        return Settings.System.getString(context.getContentResolver(), KEY_CNADID);
    }

    private CNAdidHelper() {
    }
}
