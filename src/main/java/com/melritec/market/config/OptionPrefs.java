/*
 * Stores flags for the option entrance and the state of its tip in a dedicated preference file,
 * through static helpers over the shared optionPrefs store. Generic flags are written as true by
 * markFlag and read with a false default. The tip window start is a millisecond timestamp, and a
 * zero value means no window has begun. The dates on which the tip was shown are kept as a string
 * set, so a date can be checked before showing the tip again.
 */
package com.melritec.market.config;

import com.melritec.core.preferences.PreferenceStore;
import com.melritec.core.preferences.Preferences;

import java.util.HashSet;
import java.util.Set;

public class OptionPrefs {
    public static final String clickOptionKey = "isClickOption";
    public static final String firstEntreOptionKey = "isFirstEntreOption";
    public static final String noneClickStartTimeKey = "noneClickOptionStartTime";
    public static final String tipDisabledKey = "optionTipDisabled";
    public static final String tipShownDatesKey = "optionTipShownDates";
    /**
     * Backed by the "app_option_show_setting" preference file; every key above lives in it.
     */
    public static final PreferenceStore optionPrefs = new Preferences("app_option_show_setting");

    /**
     * 标记 flag
     */
    public static void markFlag(String flag) {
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
        // Stores the current wall-clock time in milliseconds, after which needReset returns false.
        optionPrefs.put(noneClickStartTimeKey, System.currentTimeMillis());
    }

    /**
     * 标记第一次进入期权
     */
    public static void setFirstEntreOption() {
        // Writes false. The key reads true until this runs, so isFirstEntreOption reports a first
        // entry only before then.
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
        return optionPrefs.getPreferences().getLong(noneClickStartTimeKey, 0);
    }

    /**
     * The option entrance's tip is shown for a week from the start of its window, once a day: it
     * stops for good once the user opened the options or closed the tip.
     */
    public static boolean isShowOnceMode() {
        return isClickOption() || getFlag(tipDisabledKey);
    }

    /** No tip window has started yet. */
    public static boolean needReset() {
        return getNoneClickOptionStartTime() == 0;
    }

    public static void clearShownDates() {
        // apply() writes to disk in the background, but the removal is visible at once to later
        // reads in the same process.
        optionPrefs.getPreferences().edit().remove(tipShownDatesKey).apply();
    }

    /** Starts the tip's week now. */
    public static void resetShowTime() {
        setNoneClickOptionStartTime();
    }

    public static long getLastShowTime() {
        return getNoneClickOptionStartTime();
    }

    public static boolean hasShownOn(String date) {
        return optionPrefs.getPreferences().getStringSet(tipShownDatesKey, new HashSet<>()).contains(date);
    }

    public static void recordShownDate(String date) {
        // Copies the stored set into a new HashSet, adds the date and writes the copy back,
        // instead of changing the returned set in place.
        Set<String> dates = new HashSet<>(optionPrefs.getPreferences().getStringSet(tipShownDatesKey, new HashSet<>()));
        dates.add(date);
        optionPrefs.getPreferences().edit().putStringSet(tipShownDatesKey, dates).apply();
    }

    public static void disableTip() {
        // Once set, isShowOnceMode returns true from then on, since no method here clears this
        // flag.
        markFlag(tipDisabledKey);
    }
}
