package com.melritec.common.utils;

import com.melritec.common.global.constant.EnvConstants;

/** The server environment of this build and whether it is a debug build. */
public final class EnvUtils {
    private EnvUtils() {
    }

    public static int getEnvType() {
        return EnvConstants.currentEnv;
    }

    public static boolean isDebug() {
        return AppUtils.isDebug();
    }
}
