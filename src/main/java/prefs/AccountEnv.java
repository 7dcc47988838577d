package prefs;

import com.melritec.account.AccountSettings;
import com.melritec.core.preferences.PreferenceStore;

/**
 * The signed-in member's environment: the prefix that keeps each member's local values apart,
 * the member's region, and the member's own secure values (the password kept for biometric
 * trading, the trade token, pinned certificates).
 */
public final class AccountEnv {
    public static final PreferenceStore preferences = UserPrefs.STORE;

    private AccountEnv() {
    }

    /** The signed-in member's id, or "" for nobody. */
    public static String getAccountId() {
        return AccountSettings.getInstance().getString("current_member_id", "");
    }

    /** The member id as a key prefix for values kept per member. */
    public static String getSimpleAccount() {
        return getAccountId();
    }

    public static String getKeyPrefix() {
        return getAccountId() + "_";
    }

    public static String getUserPrefix() {
        return getKeyPrefix();
    }

    public static String getRegion() {
        return UserPrefs.getLoginRegion();
    }

    /** The trade password that a fingerprint or face unlock stands for. */
    public static String getTradePwd() {
        return preferences.getString(getKeyPrefix() + "trade_pwd", "");
    }

    public static void saveTradePwd(String pwd) {
        preferences.put(getKeyPrefix() + "trade_pwd", pwd == null ? "" : pwd);
    }

    public static void saveFingerPassword(String pwd) {
        saveTradePwd(pwd);
    }

    public static void saveBiometricPassword(String pwd) {
        saveTradePwd(pwd);
    }

    public static void setTradeToken(String token) {
        preferences.put(getKeyPrefix() + "trade_token", token == null ? "" : token);
    }

    public static String getCert(String checksum) {
        return checksum == null ? "" : preferences.getString("cert_" + checksum, "");
    }

    public static void saveCert(String checksum, String content) {
        preferences.put("cert_" + checksum, content);
    }

    public static String getCertSummary() {
        return preferences.getString("cert_summary", "");
    }

    public static void saveCertSummary(String summary) {
        preferences.put("cert_summary", summary);
    }

    public static boolean isCertificateEnabled() {
        return preferences.getBoolean("certificate_enabled", true);
    }

    public static void setCertificateEnabled(boolean enabled) {
        preferences.put("certificate_enabled", enabled);
    }
}
