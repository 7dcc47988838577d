package com.melritec.common.dataCenter;

/** Times (ms) of the last user actions that data screens compare against. */
public final class DataCenterTimes {
    /** When the trade password was last verified for a statement. */
    public static volatile long lastTradeVerifyTime = 0L;

    private DataCenterTimes() {
    }
}
