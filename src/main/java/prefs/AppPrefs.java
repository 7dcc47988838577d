package prefs;

import com.melritec.core.preferences.PreferenceStore;
import com.melritec.core.preferences.Preferences;

/** App-level flags in the shared store, and values kept in a private file of their own (the "secure" ones). */
public final class AppPrefs {
    private static final String KEY_GUIDE_SHOWN = "splash_guide_shown";
    private static final PreferenceStore SECURE = new Preferences("app_secure_preferences");

    private AppPrefs() {
    }

    /** Whether the splash guide has been shown once. */
    public static boolean isGuideShown() {
        return SharedPrefs.INSTANCE.getBoolean(KEY_GUIDE_SHOWN);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return SharedPrefs.INSTANCE.getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        SharedPrefs.INSTANCE.put(key, value);
    }

    public static String getSecureString(String key) {
        return SECURE.getString(key);
    }

    public static void putSecureString(String key, String value) {
        SECURE.put(key, value);
    }
}
