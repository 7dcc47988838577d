package com.melritec.common.global.entity;

import java.io.Serializable;
import java.util.Map;

/** The account-page settings of the remote config ("account_config"). */
public class AccountConfig implements Serializable {
    public long big_banner_expire_seconds = 86400;
    public int big_banner_show_times = 3;
    public long interest_point_expire_seconds = 86400;
    public int interest_point_show_times = 3;
    public long notify_dialog_expire_seconds = 1296_000L;
    public Map<String, Long> notify_dialog_expire_seconds_map;
    public String big_wealth_banner_url_v2;
    public String big_follow_banner_url;
    public long new_guide_show_recommend_stock_condition = 5;

    public long getBig_banner_expire_seconds() {
        return big_banner_expire_seconds;
    }

    public int getBig_banner_show_times() {
        return big_banner_show_times;
    }

    public long getInterest_point_expire_seconds() {
        return interest_point_expire_seconds;
    }

    public int getInterest_point_show_times() {
        return interest_point_show_times;
    }

    /** The expiry set for this notice, else the general one. */
    public long getNotify_dialog_expire_seconds_by_key(String key) {
        if (key != null && notify_dialog_expire_seconds_map != null) {
            Long seconds = notify_dialog_expire_seconds_map.get(key);
            if (seconds != null) {
                return seconds;
            }
        }
        return notify_dialog_expire_seconds;
    }

    public String getBig_wealth_banner_url_v2() {
        return big_wealth_banner_url_v2;
    }

    public String getBig_follow_banner_url() {
        return big_follow_banner_url;
    }

    public long getNew_guide_show_recommend_stock_condition() {
        return new_guide_show_recommend_stock_condition;
    }
}
