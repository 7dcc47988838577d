package prefs;

import com.melritec.core.preferences.PreferenceStore;
import com.melritec.core.preferences.Preferences;

/**
 * The signed-in member's session store: tokens, the selected capital account and the sign-in
 * region. AccountSettings and AccountManager keep their values in the same store.
 */
public class UserPrefs {
    public static final PreferenceStore STORE = new Preferences("account_settings");

    private static String get(String key) {
        return STORE.getPreferences().getString(key, "");
    }

    private static void set(String key, String value) {
        STORE.getPreferences().edit().putString(key, value == null ? "" : value).apply();
    }

    public static String getToken() {
        return get("token");
    }

    public static void setToken(String token) {
        set("token", token);
    }

    public static String getRefreshToken() {
        return get("refresh_token");
    }

    public static void setRefreshToken(String token) {
        set("refresh_token", token);
    }

    /**
     * The saved channel is the user's choice and survives restarts; the current one is the
     * account in use now. With current set, the current value is returned first.
     */
    public static String getChannel(boolean current) {
        String value = current ? get("current_channel") : "";
        return value.isEmpty() ? get("channel") : value;
    }

    public static void saveChannel(String channel) {
        set("channel", channel);
    }

    public static void setCurrentChannel(String channel) {
        set("current_channel", channel);
    }

    public static String getAaid(boolean current) {
        String value = current ? get("current_aaid") : "";
        return value.isEmpty() ? get("aaid") : value;
    }

    public static void saveAaid(String aaid) {
        set("aaid", aaid);
    }

    public static void setCurrentAaid(String aaid) {
        set("current_aaid", aaid);
    }

    public static String getExternalId() {
        return get("external_id");
    }

    public static void setExternalId(String id) {
        set("external_id", id);
    }

    public static String getLoginRegion() {
        return get("login_region");
    }

    public static void setLoginRegion(String region) {
        set("login_region", region);
    }

    public static String getGuestToken() {
        return get("guest_token");
    }

    public static void setGuestToken(String token) {
        set("guest_token", token);
    }

    /** Forgets the session: tokens of the member and of the guest. */
    public static void clearLoginCache() {
        STORE.getPreferences().edit().remove("token").remove("refresh_token").remove("guest_token").apply();
    }

    /** Forgets the accounts chosen and in use; the tokens stay. */
    public static void clearAccountCache() {
        STORE.getPreferences().edit().remove("channel").remove("aaid").remove("current_channel")
                .remove("current_aaid").remove("external_id").apply();
    }
}
