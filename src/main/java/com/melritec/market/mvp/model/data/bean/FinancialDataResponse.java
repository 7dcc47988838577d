package com.melritec.market.mvp.model.data.bean;

import java.util.List;

/**
 * The company events of a counter grouped by candle: each group's timestamp (seconds, as text),
 * its events and the icon shown for it on the chart.
 */
public class FinancialDataResponse {
    private List<ActivityGroup> activity_list;

    public List<ActivityGroup> getActivity_list() {
        return activity_list;
    }

    public static class ActivityGroup {
        public String timestamp;
        private List<Activity> activities;
        private MineIconExt mine_icon_ext;

        public List<Activity> getActivities() {
            return activities;
        }

        public MineIconExt getMine_icon_ext() {
            return mine_icon_ext;
        }
    }

    public static class Activity {
        private String action;

        public String getAction() {
            return action;
        }
    }

    /**
     * The icon of a group; mini is its small image address.
     */
    public static class MineIconExt {
        private String mini;

        public String getMini() {
            return mini;
        }
    }
}
