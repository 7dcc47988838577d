package usersettings;

import android.content.Context;
import android.content.SharedPreferences;

import appcontext.AppContextHolder;

/** The user's own app settings kept on the device. */
public final class UserSettingsManager {
    private static final UserSettingsManager INSTANCE = new UserSettingsManager();
    private static final String KEY_MARKET_DATA = "market_data_enabled";

    private UserSettingsManager() {
    }

    public static UserSettingsManager getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return AppContextHolder.getContext().getSharedPreferences("user_settings", Context.MODE_PRIVATE);
    }

    /** Whether the order form counts the quote level's purchase limit (off unless the user turned it on). */
    public boolean isMarketDataEnabled() {
        return prefs().getBoolean(KEY_MARKET_DATA, false);
    }
}
