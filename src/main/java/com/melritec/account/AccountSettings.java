package com.melritec.account;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

import prefs.SharedPrefs;
import prefs.UserPrefs;

/**
 * Key-value settings of the signed-in member, kept in the session store (UserPrefs.STORE). The
 * member's synced settings (/v2/member/info "setting", /v1/account/update_setting) are stored here
 * under their server keys by AccountManager, so one key is read and written in one place.
 */
public class AccountSettings {
    private static final AccountSettings INSTANCE = new AccountSettings();

    public static AccountSettings getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return UserPrefs.STORE.getPreferences();
    }

    /** Removes every stored value but the kept keys. */
    public static void clearExcept(Context context, Set<String> keep) {
        SharedPreferences prefs = INSTANCE.prefs();
        SharedPreferences.Editor editor = prefs.edit();
        for (String key : prefs.getAll().keySet()) {
            if (!keep.contains(key)) {
                editor.remove(key);
            }
        }
        editor.apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public long getLong(String key) {
        return prefs().getLong(key, 0L);
    }

    public void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    /** A synced YES/NO setting; an unset one reads as defValue. */
    public boolean isYes(String key, boolean defValue) {
        String value = getString(key, "");
        return value.isEmpty() ? defValue : "YES".equals(value);
    }

    public void putYes(String key, boolean on) {
        putString(key, on ? "YES" : "NO");
    }

    public String getAccountInfoJson() {
        return getString("account_info_json", "");
    }

    public void setAccountInfoJson(String json) {
        putString("account_info_json", json);
    }

    public String getListInteraction() {
        return getString("list_interaction", "");
    }

    public String getLastLoginPhone() {
        return getString("last_login_phone", "");
    }

    /** Written by AccountPreferences.setLastLoginEmail into the shared store. */
    public String getLastLoginEmail() {
        return SharedPrefs.preferences.getString("last_login_email", "");
    }

    public long getLastLoginTime() {
        return getLong("last_login_time");
    }

    public boolean isPendingReview() {
        return getBoolean("pending_review", false);
    }

    public boolean isTradeReady() {
        return getBoolean("trade_ready", false);
    }

    public int getSignInStatus() {
        return (int) getLong("sign_in_status");
    }

    public boolean isNewbieGuideShown() {
        return getBoolean("newbie_guide_shown", false);
    }

    public void setOptionsClear(String value) {
        putString("wch_options_clear", value);
    }

    public String getOptionsClear() {
        return getString("wch_options_clear", "");
    }

    public String getReferralCode() {
        return getString("invite_code", "");
    }

    public String getUserTag() {
        return getString("user_tag", "");
    }

    public void setUserTag(String tag) {
        putString("user_tag", tag);
    }

    public void setDelegatedOrdersPanel(boolean shown) {
        putYes("delegated_orders_panel", shown);
    }

    public boolean isDelegatedOrdersPanelOn() {
        return isYes("delegated_orders_panel", true);
    }

    public void setDelegatedOrdersPanelOn(boolean on) {
        setDelegatedOrdersPanel(on);
    }

    public void setChangeUnitNotice(boolean shown) {
        putYes("change_unit_notice", shown);
    }

    public void setClosePositionConflictNotice(boolean shown) {
        putYes("close_position_conflict_notice", shown);
    }

    public boolean isConditionalOrderConflictOn() {
        return isYes("close_position_conflict_notice", true);
    }

    public void setMarketOrderReminder(boolean shown) {
        putYes("market_order_reminder", shown);
    }

    public boolean isMarketOrderTipOn() {
        return isYes("market_order_reminder", true);
    }

    public void setMarketOrderTipOn(boolean on) {
        setMarketOrderReminder(on);
    }

    public boolean isMinimumBidSizeAlertOn() {
        return isYes("change_unit_notice", true);
    }

    public void setMinimumBidSizeAlertOn(boolean on) {
        setChangeUnitNotice(on);
    }

    public boolean isQuoteSoundEnabled() {
        return isYes("message_prompt", true);
    }

    /** The option chain's column setting, as AccountService.setOptionSort stores it. */
    public String getAccountFlag() {
        return getString("options_tab_sort", "");
    }

    public void setLoginExpired(boolean expired) {
        putBoolean("login_expired", expired);
    }

    public boolean isFloatingWindowEnabled() {
        return getBoolean("floating_window", false);
    }

    public int getLaunchCount() {
        return (int) getLong("launch_count");
    }

    public void setOrderPanelExpanded(boolean expanded) {
        putBoolean("order_panel_expanded", expanded);
    }

    public boolean isOrderPanelExpanded() {
        return getBoolean("order_panel_expanded", false);
    }

    public String getAccountRegionCode() {
        return getString("region", "");
    }

    public String getAccountId() {
        return getString("current_member_id", "");
    }

    public void setAuthenticatorEnabled(boolean enabled) {
        putBoolean("authenticator_enabled", enabled);
    }
}
