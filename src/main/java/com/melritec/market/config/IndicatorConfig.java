package com.melritec.market.config;

import com.ll.chart.enumeration.MainIndicatorType;
import com.melritec.market.config.entity.AllIndicatorInfoNew;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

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

    /** The chart engine that draws the indicators (0, the one engine here). */
    public int getEngineType() {
        return 0;
    }

    /** The main chart's indicators (main), else the sub chart's, each under its key. */
    public List<AllIndicatorInfoNew.IndicatorInfo> getIndicators(boolean main) {
        List<AllIndicatorInfoNew.IndicatorInfo> list = new ArrayList<>();
        if (main) {
            for (MainIndicatorType type : MainIndicatorType.values()) {
                list.add(new AllIndicatorInfoNew.IndicatorInfo(type.name(), type.name(), type.name()));
            }
        } else {
            for (String key : new TreeSet<>(SUB_INDICATORS)) {
                list.add(new AllIndicatorInfoNew.IndicatorInfo(key, key, key));
            }
        }
        return list;
    }

    public List<String> getIndicatorIds(boolean main) {
        List<String> ids = new ArrayList<>();
        for (AllIndicatorInfoNew.IndicatorInfo info : getIndicators(main)) {
            ids.add(info.indicator_id);
        }
        return ids;
    }

    /** Indicators outside the main and sub charts: none here. */
    public List<AllIndicatorInfoNew.IndicatorInfo> getOtherIndicators() {
        return new ArrayList<>();
    }

    /** The indicator with this id, main or sub, or null. */
    public AllIndicatorInfoNew.IndicatorInfo getIndicatorInfo(String id) {
        for (boolean main : new boolean[]{true, false}) {
            for (AllIndicatorInfoNew.IndicatorInfo info : getIndicators(main)) {
                if (info.indicator_id.equals(id)) return info;
            }
        }
        return null;
    }

    /** The indicators the user picked, main and sub chart (what the chart tracking reports). */
    public Map<String, List<String>> getIndicatorSettings() {
        Map<String, List<String>> settings = new LinkedHashMap<>();
        settings.put("main", ChartSettingsStore.getInstance().getMainIndicators());
        settings.put("sub", ChartSettingsStore.getInstance().getSubIndicators());
        return settings;
    }

    /**
     * The indicator map handed to the chart engine: the picked main and sub indicators that it
     * draws (at most maxCount in all, main first) and the decimals of their values.
     */
    public Map<String, Object> buildIndicators(int priceDecimals, int maxCount) {
        List<String> main = new ArrayList<>();
        List<String> sub = new ArrayList<>();
        for (String key : ChartSettingsStore.getInstance().getMainIndicators()) {
            if (isAvailable(key) && main.size() < maxCount) main.add(key);
        }
        for (String key : ChartSettingsStore.getInstance().getSubIndicators()) {
            if (isAvailable(key) && main.size() + sub.size() < maxCount) sub.add(key);
        }
        Map<String, Object> indicators = new LinkedHashMap<>();
        indicators.put("main", main);
        indicators.put("sub", sub);
        indicators.put("precision", priceDecimals);
        return indicators;
    }
}
