package com.melritec.market.config;

import com.melritec.core.preferences.PreferenceStore;
import com.melritec.core.preferences.Preferences;

public class OptionPrefs {
    public static final String clickOptionKey = "isClickOption";
    public static final String firstEntreOptionKey = "isFirstEntreOption";
    public static final String noneClickStartTimeKey = "noneClickOptionStartTime";
    /**
     * All option flags live in the "app_option_show_setting" preference file.
     */
    public static final PreferenceStore optionPrefs = new Preferences("app_option_show_setting");

    /**
     * 标记 flag
     */
    public static void markFlag(String flag) {
        // getFlag reads false for any flag never marked.
        optionPrefs.put(flag, true);
    }

    /**
     * 获取标记
     */
    public static boolean getFlag(String flag) {
        return optionPrefs.getPreferences().getBoolean(flag, false);
    }

    /**
     * 设置点击过期权
     */
    public static void setClickOption() {
        optionPrefs.put(clickOptionKey, true);
    }

    /**
     * 设置未点击过期权 时间
     */
    public static void setNoneClickOptionStartTime() {
        optionPrefs.put(noneClickStartTimeKey, System.currentTimeMillis());
    }

    /**
     * 标记第一次进入期权
     */
    public static void setFirstEntreOption() {
        // Writes false, and isFirstEntreOption defaults to true, so it reads true until this runs.
        optionPrefs.put(firstEntreOptionKey, false);
    }

    /**
     * 是否点击过期权
     */
    public static boolean isClickOption() {
        return optionPrefs.getPreferences().getBoolean(clickOptionKey, false);
    }

    public static boolean isFirstEntreOption() {
        return optionPrefs.getPreferences().getBoolean(firstEntreOptionKey, true);
    }

    /**
     * 获取未点击开始时间
     */
    public static long getNoneClickOptionStartTime() {
        // 0 when never set. Otherwise epoch milliseconds.
        return optionPrefs.getPreferences().getLong(noneClickStartTimeKey, 0);
    }
}
