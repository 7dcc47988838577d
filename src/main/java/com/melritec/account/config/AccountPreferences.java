/*
 * Static accessors over a shared preference store for last-login details, UI toggles, per-code
 * notice timestamps, policy agreement and deployment settings. Setters write through
 * `preferences.put`, and most getters read the underlying preferences with an explicit default, so
 * an absent key yields "", "0", true or false depending on the method. The last login phone is
 * kept in `AccountEnv.preferences` instead, so its setter and getter form a separate pair. Policy
 * agreement is the one value also held in memory: `setPolicyAgree` updates cache and store
 * together, and `isPolicyAgree` reads the store only while the cache is still null.
 */
package com.melritec.account.config;

import androidx.annotation.Nullable;

import com.melritec.common.manager.AppConfigManager;
import com.melritec.core.preferences.PreferenceStore;

import prefs.AccountEnv;
import prefs.SharedPrefs;

public class AccountPreferences {
    /**
     * Shared store taken from `SharedPrefs`; every accessor here goes through it except the
     * last-login-phone pair.
     */
    public static final PreferenceStore preferences = SharedPrefs.preferences;

    public static void setAppLastShowTime(long time) {
        preferences.put("app_last_show_time", time);
    }

    public static void setLastLoginAccount(String lastLoginAccount) {
        preferences.put("last_login_account", lastLoginAccount);
    }

    public static void setLastLoginEmail(String lastLoginEmail) {
        preferences.put("last_login_email", lastLoginEmail);
    }

    /**
     * Writes to `AccountEnv.preferences`, not the shared store, so `getLastLoginPhone` must read
     * from the same place; moving only one of the two would make the stored phone unreadable.
     */
    public static void setLastLoginPhone(String lastLoginPhone) {
        AccountEnv.preferences.put("last_login_phone", lastLoginPhone);
    }

    public static void setLastLoginUserRegion(String region) {
        preferences.put("last_login_user_region", region);
    }

    public static void setLastLoginSecurityNo(String securityNo) {
        preferences.put("last_login_security_no", securityNo);
    }

    public static void setLastLoginCountryCode(String code) {
        preferences.put("last_login_country_code", code);
    }

    /**
     * The key is prefixed with `AccountEnv.getKeyPrefix()`, so each prefix keeps its own setting;
     * `getLiveTradingMsgtypeSetting` builds the identical key and must stay in step with this one.
     */
    public static void setLiveTradingMsgtypeSetting(String msgtypeSettings) {
        preferences.put(AccountEnv.getKeyPrefix() + "live_trading_common_msgtype_setting", msgtypeSettings);
    }

    public static void setAutoThemeAndroid(boolean isAutoTheme) {
        preferences.put("key_auto_theme_android", isAutoTheme);
    }

    public static void setMultipleAccountsIndexListStr(String multipleAccountsIndexListStr) {
        preferences.put("multiple_accounts_index_list_str", multipleAccountsIndexListStr);
    }

    public static void setNeedCheckScreenShotPermissionAgain(boolean isNeed) {
        preferences.put("key_need_check_screen_shot_permission_again", isNeed);
    }

    /**
     * The cache is set before the store write, so `isPolicyAgree` returns the new value at once
     * without reading the store again.
     */
    public static void setPolicyAgree(boolean policyAgree) {
        policyAgreeCache = policyAgree;
        preferences.put("policy_agree", policyAgree);
    }

    // In-memory copy of the stored policy agreement flag
    private static Boolean policyAgreeCache;

    public static void setOpenScreenShotShareFast(boolean isOpen) {
        preferences.put("key_open_screen_shot_share_fast", isOpen);
    }

    /**
     * A null code becomes "", giving the bare key "notice_show_last_time"; a code "A1" gives
     * "notice_show_last_timeA1", so each code keeps its own timestamp.
     */
    public static void setNoticeShowLastTime(@Nullable String code, long time) {
        if (code == null) code = "";
        preferences.put("notice_show_last_time" + code, time);
    }

    public static void setUserLogined(boolean isUserLogined) {
        preferences.put("user_logined", isUserLogined);
    }

    public static void setWelcomeGuideShowedAtHadLogin(boolean hasLogin) {
        preferences.put("welcome_guide_showed_at_had_login", hasLogin);
    }

    /**
     * Uses the store's own `getLong` with no explicit default, unlike the getters below that pass
     * a default to the underlying preferences.
     */
    public static long getAppLastShowTime() {
        return preferences.getLong("app_last_show_time");
    }

    public static String getLastLoginAccount() {
        return preferences.getPreferences().getString("last_login_account", "");
    }

    public static String getLastLoginCountryCode() {
        return preferences.getPreferences().getString("last_login_country_code", "");
    }

    public static String getLastLoginEmail() {
        return preferences.getPreferences().getString("last_login_email", "");
    }

    public static String getLastLoginPhone() {
        return AccountEnv.preferences.getString("last_login_phone");
    }


    public static String getLastLoginUserRegion() {
        return preferences.getPreferences().getString("last_login_user_region", "");
    }

    public static String getLastLoginSecurityNo() {
        return preferences.getPreferences().getString("last_login_security_no", "");
    }

    public static String getLiveTradingMsgtypeSetting() {
        return preferences.getPreferences().getString(AccountEnv.getKeyPrefix() + "live_trading_common_msgtype_setting", "");
    }

    /**
     * Defaults to "0", not "", when nothing has been stored.
     */
    public static String getMultipleAccountsIndexListStr() {
        return preferences.getPreferences().getString("multiple_accounts_index_list_str", "0");
    }

    /**
     * A null cache means not yet loaded; after the first read, later calls return the cached value
     * even if the key is changed without going through `setPolicyAgree`.
     */
    public static boolean isPolicyAgree() {
        if (policyAgreeCache == null) {
            policyAgreeCache = preferences.getBoolean("policy_agree");
        }
        return policyAgreeCache;
    }

    /**
     * Null maps to "" exactly as in the setter, so both build the same key; a code never written
     * reads as 0.
     */
    public static long getNoticeShowLastTime(@Nullable String code) {
        if (code == null) code = "";
        return preferences.getPreferences().getLong("notice_show_last_time" + code, 0);
    }

    public static boolean isUserLogined() {
        return preferences.getBoolean("user_logined");
    }

    /**
     * Defaults to true until a value is stored.
     */
    public static boolean isAutoDownloadLatestApkInWifi() {
        return preferences.getPreferences().getBoolean("auto_download_latest_apk_in_wifi", true);
    }

    public static void setAutoDownloadLatestApkInWifi(boolean isAutoDownloadApk){
        preferences.put("auto_download_latest_apk_in_wifi", isAutoDownloadApk);
    }

    /**
     * Returns false whenever the "android.auto.theme" feature is off, whatever was stored; the
     * stored flag counts only while the feature is on.
     */
    public static boolean isAutoThemeAndroid() {
        return AppConfigManager.getInstance().isFeatureEnabled("android.auto.theme") ? preferences.getBoolean("key_auto_theme_android") : false;
    }

    /**
     * Both screenshot flags default to true when unset.
     */
    public static boolean isNeedCheckScreenShotPermissionAgain() {
        return preferences.getPreferences().getBoolean("key_need_check_screen_shot_permission_again", true);
    }

    public static boolean isOpenScreenShotShareFast() {
        return preferences.getPreferences().getBoolean("key_open_screen_shot_share_fast", true);
    }

    public static boolean isWelcomeGuideShowedAtHadLogin() {
        return preferences.getPreferences().getBoolean("welcome_guide_showed_at_had_login", false);
    }

    /**
     * This class only reads this key, and it defaults to false.
     */
    public static boolean isMarginEnabled() {
        return preferences.getPreferences().getBoolean("key_margin_enabled", false);
    }

    /** The deployment this app talks to ("prod" unless a debug setting chose another). */
    public static String getDeployEnv() {
        return preferences.getPreferences().getString("deploy_env", "prod");
    }

    /**
     * Region and brand default to "" when unset.
     */
    public static String getDeployRegion() {
        return preferences.getPreferences().getString("deploy_region", "");
    }

    public static String getDeployBrand() {
        return preferences.getPreferences().getString("deploy_brand", "");
    }
}
