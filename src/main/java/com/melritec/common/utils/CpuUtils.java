package com.melritec.common.utils;

import android.os.Build;
import android.text.TextUtils;

/** The device's CPU: its ABIs and core count, e.g. "arm64-v8a,armeabi-v7a/8". */
public final class CpuUtils {
    private CpuUtils() {
    }

    public static String getCpuInfo() {
        return TextUtils.join(",", Build.SUPPORTED_ABIS) + "/" + Runtime.getRuntime().availableProcessors();
    }
}
