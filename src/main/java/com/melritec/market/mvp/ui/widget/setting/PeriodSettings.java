package com.melritec.market.mvp.ui.widget.setting;

import com.melritec.market.config.ChartSettingsStore;

import prefs.SharedPrefs;

/**
 * The chart's stored periods: the current period (the chart's K-line type, kept by
 * ChartSettingsStore) and the "variable" period the more-periods button shows (2, 3, 10 ... minutes
 * or a season).
 */
public final class PeriodSettings {
    private static final String KEY_VARIABLE_PERIOD = "kline_variable_period";
    private static final int DEFAULT_VARIABLE_PERIOD = 2;

    private PeriodSettings() {
    }

    public static int readPeriod(String symbol) {
        return ChartSettingsStore.getInstance().getKlineType();
    }

    public static void saveCurrentPeriod(String symbol, int period) {
        ChartSettingsStore.getInstance().setKlineType(period);
    }

    /** @param withDefault false gives 0 when none was stored. */
    public static int readVariablePeriod(String symbol, boolean withDefault) {
        return SharedPrefs.getInt(KEY_VARIABLE_PERIOD, withDefault ? DEFAULT_VARIABLE_PERIOD : 0);
    }

    public static void savePeriod(String symbol, int period) {
        SharedPrefs.putInt(KEY_VARIABLE_PERIOD, period);
    }
}
