package com.melritec.account.utils;

import android.app.Activity;

import com.melritec.common.security.DeviceSecurityUtil;

/**
 * Checks the device when a sign-in page shows and tells the member about a risk found.
 */
public class DeviceStateUtils {
    public static void check(Activity activity) {
        if (DeviceSecurityUtil.INSTANCE.isDeviceAtRisk(activity)) {
            DeviceSecurityUtil.INSTANCE.showRootNotice(activity);
        }
    }
}
