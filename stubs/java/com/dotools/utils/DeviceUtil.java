// Stand-in for the maker's utility library (not served by any registry): device facts for the feedback mail.
package com.dotools.utils;

import android.os.Build;

public class DeviceUtil {
    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static int getSDKVersion() {
        return Build.VERSION.SDK_INT;
    }
}
