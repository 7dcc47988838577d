package com.melritec.market.config.entity;

import java.util.List;

/**
 * The chart's indicators: main-chart ones and sub-chart ones, each with its id, its key (the name
 * the chart engine knows) and its shown name.
 */
public class AllIndicatorInfoNew {
    public List<IndicatorInfo> main;
    public List<IndicatorInfo> sub;

    public static class IndicatorInfo {
        public String indicator_id;
        public String key;
        public String name;

        public IndicatorInfo() {
        }

        public IndicatorInfo(String indicatorId, String key, String name) {
            this.indicator_id = indicatorId;
            this.key = key;
            this.name = name;
        }
    }
}
