/*
 * Checks GetDeviceId's order when there is no IMEI: the Android ID is used until a CNAdid exists
 * in system settings, which in turn gives way to a reported OAID. OnIdsAvalid(null) clears the
 * OAID that DeviceIdUtil keeps statically, before and after, so other tests start without it.
 */
package com.to.tolib.os;

import static org.junit.Assert.assertArrayEquals;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceIdUtilTest {

    @Test
    public void withoutImeiEachLaterSourceGivesWayToTheOneBefore() {
        Context context = RuntimeEnvironment.getApplication();
        ContentResolver resolver = context.getContentResolver();
        new DeviceIdUtil().OnIdsAvalid(null);

        Settings.Secure.putString(resolver, Settings.Secure.ANDROID_ID, "a1b2c3d4");
        assertArrayEquals(new String[]{"a1b2c3d4", "Android-ID"}, DeviceIdUtil.GetDeviceId(context));

        // The same settings key that CNAdidHelper reads.
        Settings.System.putString(resolver, "ZHVzY2Lk", "cnadid-1");
        assertArrayEquals(new String[]{"cnadid-1", "CNAdid"}, DeviceIdUtil.GetDeviceId(context));

        new DeviceIdUtil().OnIdsAvalid("oaid-1");
        assertArrayEquals(new String[]{"oaid-1", "oaid"}, DeviceIdUtil.GetDeviceId(context));
        new DeviceIdUtil().OnIdsAvalid(null);
    }
}
