package com.melritec.core.deviceid.impl;

import android.content.Context;

/**
 * The device's OAID (the advertising ID of the mainland device makers' ID service). No such service is on this
 * device, so the ID is "".
 */
public final class OaidProvider {
    private static final OaidProvider INSTANCE = new OaidProvider();

    private OaidProvider() {
    }

    public static OaidProvider getInstance() {
        return INSTANCE;
    }

    public String getOaid(Context context) {
        return "";
    }
}
