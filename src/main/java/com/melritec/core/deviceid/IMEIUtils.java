package com.melritec.core.deviceid;

import android.content.Context;

/** The device's IMEI: the app holds no phone-state permission, so none can be read and it is "". */
public final class IMEIUtils {
    private static final IMEIUtils INSTANCE = new IMEIUtils();

    private IMEIUtils() {
    }

    public static IMEIUtils getInstance() {
        return INSTANCE;
    }

    public String getImei(Context context) {
        return "";
    }
}
