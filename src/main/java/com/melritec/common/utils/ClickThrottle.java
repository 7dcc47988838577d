/*
 * Rate-limits one action per instance. tryAcquire lets a call through and records the time only
 * when more than intervalMillis has passed since the last recorded time. markTriggered records the
 * time without checking. Both fields are volatile, so other threads read the latest values.
 */
package com.melritec.common.utils;

/**
 * 通用点击频率控制，默认 1s 内只允许点击一次
 */

public final class ClickThrottle {
    static final long DEFAULT_INTERVAL_MILLIS = 1000L;

    private volatile long intervalMillis = DEFAULT_INTERVAL_MILLIS;

    private volatile long lastTriggerTime;

    public ClickThrottle() {
    }

    public ClickThrottle(long intervalMillis) {
        this.intervalMillis = intervalMillis;
    }


    /**
     * @description: 如果触发点击或需要阻断点击 则返回false, 允许执行操作则返回true
     */
    public boolean tryAcquire() {
        long cur = System.currentTimeMillis();
        // A call also passes when the clock has gone back before the recorded time. With an
        // interval of 1000 and a recorded time of 5000, time 5800 gives false and 6000 also gives
        // false, because the gap must be strictly greater; 6001 gives true. The recorded time
        // starts at 0, so the first call passes.
        if (lastTriggerTime > cur || cur - lastTriggerTime > intervalMillis) {
            lastTriggerTime = cur;
            return true;
        }
        return false;
    }

    /**
     * @description: 将当前时间记为最近一次点击
     */
    public void markTriggered() {
        lastTriggerTime = System.currentTimeMillis();
    }

    /**
     * @description: 设置点击间隔时间
     */
    public void setIntervalMillis(long intervalMillis) {
        // Zero or negative values keep the old interval, although the constructor stores any
        // value.
        if (intervalMillis > 0) {
            this.intervalMillis = intervalMillis;
        }
    }
}
