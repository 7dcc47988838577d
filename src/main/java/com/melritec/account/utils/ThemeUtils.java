package com.melritec.account.utils;

import android.content.res.Configuration;

import androidx.appcompat.app.AppCompatDelegate;

import com.melritec.account.AccountSettings;
import com.melritec.android.mdaccount.export.utils.SettingInfo;

import appcontext.AppContextHolder;

/**
 * The member's theme setting (theme_preference: light, dark or auto) applied to the app.
 */
public class ThemeUtils {
    private static String preference() {
        return AccountSettings.getInstance().getString("theme_preference", SettingInfo.ThemePreference.LIGHT);
    }

    public static boolean isNightMode() {
        String theme = preference();
        if (SettingInfo.ThemePreference.AUTO.equals(theme)) {
            int mode = AppContextHolder.getContext().getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            return mode == Configuration.UI_MODE_NIGHT_YES;
        }
        return SettingInfo.ThemePreference.DARK.equals(theme);
    }

    public static void reloadTheme() {
        String theme = preference();
        AppCompatDelegate.setDefaultNightMode(SettingInfo.ThemePreference.AUTO.equals(theme)
                ? AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
                : SettingInfo.ThemePreference.DARK.equals(theme) ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
    }
}
