package com.melritec.market.config;

import com.ll.chart.enumeration.MainIndicatorType;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * The chart indicators' configuration that the chart settings feed. A settings change bumps the
 * version (the minute chart's and the K-line's apart), so a chart that drew with an older version
 * rebuilds its indicators.
 */
public final class IndicatorConfig {
    private static final IndicatorConfig INSTANCE = new IndicatorConfig();

    /** The sub-chart indicators the chart engine draws. */
    private static final Set<String> SUB_INDICATORS = new HashSet<>(Arrays.asList(
            "VOL", "MACD", "KDJ", "RSI", "WR", "OBV", "CCI", "DMI", "ROC", "BIAS", "ARBR", "PSY", "VR", "TRIX", "EMV", "MTM"));

    private int klineVersion;
    private int minuteVersion;

    private IndicatorConfig() {
    }

    public static IndicatorConfig getInstance() {
        return INSTANCE;
    }

    /** minute: the minute chart's indicators changed, else the K-line's. */
    public synchronized void notifyChanged(boolean minute) {
        if (minute) {
            minuteVersion++;
        } else {
            klineVersion++;
        }
    }

    /** Whether the chart engine draws this indicator (main or sub chart), by its key. */
    public boolean isAvailable(String key) {
        if (key == null) return false;
        for (MainIndicatorType type : MainIndicatorType.values()) {
            if (type.name().equals(key)) return true;
        }
        return SUB_INDICATORS.contains(key);
    }

    public synchronized int getVersion(boolean minute) {
        return minute ? minuteVersion : klineVersion;
    }
}
