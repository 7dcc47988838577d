package com.melritec.common.global.constant;

/** The server environments and the one this build runs against (the app's environment setting is "online"). */
public final class EnvConstants {
    public static final int PROD = 0;
    public static final int PRE = 1;
    public static final int CANARY = 2;
    public static final int SIT = 3;
    public static final int DEV = 4;
    public static final int NIGHTLY = 5;

    public static final String ENV_NAME = "online";
    public static final int currentEnv = PROD;
    public static final int env = currentEnv;
    /** No environment needs pinning switched off here, so this matches none. */
    public static final int noPinningEnv = -1;
    public static final int secondaryEnv = PROD;

    private EnvConstants() {
    }

    public static int getCurrentEnv() {
        return currentEnv;
    }
}
