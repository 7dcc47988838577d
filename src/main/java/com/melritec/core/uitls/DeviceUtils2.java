package com.melritec.core.uitls;

import com.melritec.core.multilingual.LanguageUtils;

/** Device id and language for request headers and tracking. */
public final class DeviceUtils2 {
    private DeviceUtils2() {
    }

    public static String getDeviceId() {
        return DeviceUtils.getDeviceId();
    }

    /** The advertising id: none, as no ad services are part of this build. */
    public static String getIdfa() {
        return "";
    }

    public static String getLanguage() {
        return LanguageUtils.getLanguage();
    }
}
