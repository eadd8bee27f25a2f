// Stand-in for the share SDK's (com.umeng.socialize, not served) DeviceConfig: reads the device's Android ID.
package com.umeng.socialize.utils;

import android.content.Context;
import android.provider.Settings;

public class DeviceConfig {

    public static String getAndroidID(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getDeviceId(Context context) {
        return getAndroidID(context);
    }
}
