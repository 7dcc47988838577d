package prefs;

import com.melritec.core.preferences.PreferenceStore;
import com.melritec.core.preferences.Preferences;

/** Static access to the app's shared preference store and its named settings. */
public final class SharedPrefs {
    public static final PreferenceStore INSTANCE = new Preferences();
    public static final PreferenceStore prefs = INSTANCE;
    public static final PreferenceStore preferences = INSTANCE;

    private SharedPrefs() {
    }

    public static boolean getBoolean(String key) {
        return INSTANCE.getBoolean(key);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return INSTANCE.getBoolean(key, defValue);
    }

    /** Reads a boolean stored under a key made of a prefix and a suffix. */
    public static boolean getBoolean(String prefix, String key) {
        return INSTANCE.getBoolean(prefix + key);
    }

    public static void putBoolean(String key, boolean value) {
        INSTANCE.put(key, value);
    }

    public static int getInt(String key) {
        return INSTANCE.getInteger(key);
    }

    public static int getInt(String key, int defValue) {
        return INSTANCE.getInt(key, defValue);
    }

    public static int getIntValue(String key) {
        return INSTANCE.getInteger(key);
    }

    public static int getInteger(String key) {
        return INSTANCE.getInteger(key);
    }

    public static int getIntOrDefault(String key, int defValue) {
        return INSTANCE.getInt(key, defValue);
    }

    public static int getIntWithDefault(String key, int defValue) {
        return INSTANCE.getInt(key, defValue);
    }

    public static void putInt(String key, int value) {
        INSTANCE.put(key, value);
    }

    public static void setInteger(String key, int value) {
        INSTANCE.put(key, value);
    }

    public static float getFloat(String key, float defValue) {
        return INSTANCE.getFloat(key, defValue);
    }

    public static void putFloat(String key, float value) {
        INSTANCE.put(key, value);
    }

    public static String getString(String key) {
        return INSTANCE.getString(key);
    }

    public static String getStringOrDefault(String key, String defValue) {
        return INSTANCE.getString(key, defValue);
    }

    public static void putString(String key, String value) {
        INSTANCE.put(key, value);
    }

    public static void saveString(String key, String value) {
        INSTANCE.put(key, value);
    }

    public static String getOptionType() {
        return INSTANCE.getString("key_option_type");
    }

    public static int getFontSizeIndex(int defValue) {
        return INSTANCE.getInt("font_size_index", defValue);
    }

    public static void setFontSizeIndex(int index) {
        INSTANCE.put("font_size_index", index);
    }

    public static int getFontState() {
        return INSTANCE.getInteger("font_state");
    }

    public static void setFontState(int state) {
        INSTANCE.put("font_state", state);
    }

    public static long getLastUpdateCheckTime() {
        return INSTANCE.getLong("last_update_check_time");
    }

    public static void setLastUpdateCheckTime(long time) {
        INSTANCE.put("last_update_check_time", time);
    }

    public static boolean isMergeDerivativeHolding() {
        return INSTANCE.getBoolean("merge_derivative_holding");
    }

    public static void setMergeDerivativeHolding(boolean merge) {
        INSTANCE.put("merge_derivative_holding", merge);
    }

    public static boolean isWebPkgEnabled() {
        return INSTANCE.getBoolean("web_pkg_enabled", true);
    }

    public static void setWebPkgEnabled(boolean enabled) {
        INSTANCE.put("web_pkg_enabled", enabled);
    }

    public static String getWebPkgRootList() {
        return INSTANCE.getString("web_pkg_root_list");
    }

    public static void setWebPkgRootList(String list) {
        INSTANCE.put("web_pkg_root_list", list);
    }

    public static boolean isOfflinePackagePrintEnabled() {
        return INSTANCE.getBoolean("offline_package_print");
    }

    public static void setOfflinePackagePrintEnabled(boolean enabled) {
        INSTANCE.put("offline_package_print", enabled);
    }

    public static String getSavedFeatureFlags() {
        return INSTANCE.getString("feature_flags");
    }

    public static void saveFeatureFlags(String json) {
        INSTANCE.put("feature_flags", json);
    }

    public static String getMultiRate() {
        return INSTANCE.getString("multi_rate");
    }

    public static void saveMultiRate(String json) {
        INSTANCE.put("multi_rate", json);
    }

    public static String getUniversalExchanges() {
        return INSTANCE.getString("universal_exchanges");
    }

    public static void saveUniversalExchanges(String json) {
        INSTANCE.put("universal_exchanges", json);
    }

    public static String getProfileBadgesSetting() {
        return INSTANCE.getString("profile_badges_setting");
    }

    public static void putProfileBadgesSetting(String json) {
        INSTANCE.put("profile_badges_setting", json);
    }

    public static int getQuickCloseMode() {
        return INSTANCE.getInteger("quick_close_mode");
    }

    public static void setQuickCloseMode(int mode) {
        INSTANCE.put("quick_close_mode", mode);
    }

    /** The quick-deal tip waits until it is cleared once. */
    public static boolean isQuickDealTipPending() {
        return !INSTANCE.getBoolean("quick_deal_tip_cleared");
    }

    public static void clearQuickDealTip() {
        INSTANCE.put("quick_deal_tip_cleared", true);
    }

    public static boolean isNewsEnabled() {
        return INSTANCE.getBoolean("news_featured_user");
    }

    public static void setNewsFeaturedUser(boolean featured) {
        INSTANCE.put("news_featured_user", featured);
    }

    public static boolean isTrendsDrawerDisabled() {
        return INSTANCE.getBoolean("trends_drawer_disabled");
    }

    public static void setTrendsDrawerDisabled(boolean disabled) {
        INSTANCE.put("trends_drawer_disabled", disabled);
    }

    public static void setHostPermission(String host, Boolean allowed) {
        INSTANCE.put(host, allowed != null && allowed);
    }

    public static void putEngineFlag(String key, boolean value) {
        INSTANCE.put(key, value);
    }

    public static void putLoggerFlag(String key, boolean value) {
        INSTANCE.put(key, value);
    }

    public static void putBiometricFlag(String key, boolean value) {
        INSTANCE.put(key, value);
    }

    public static void setEngineLog(Object value) {
        INSTANCE.put("engine_log", value);
    }

    public static void setJpgCompressionQuality(double quality) {
        INSTANCE.put("jpg_compression_quality", (float) quality);
    }

    public static boolean isLeakCheckEnabled() {
        return INSTANCE.getBoolean("leak_check_enabled");
    }

    /** The promotion channel the app was installed through ("" when none is recorded). */
    public static String getPromotionChannel() {
        return INSTANCE.getString("promotion_channel");
    }

    /** The link that referred the install ("" when none is recorded). */
    public static String getReferUri() {
        return INSTANCE.getString("refer_uri");
    }
}
