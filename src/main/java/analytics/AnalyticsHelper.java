package analytics;

import android.util.Log;

/** Analytics stand-in (no analytics SDK in this build): events are written to the device log. */
public final class AnalyticsHelper {
    private static final String TAG = "AnalyticsHelper";

    private AnalyticsHelper() {
    }

    /** The tracked page name of the main screen's tab at the index. */
    public static String getPageName(int tabIndex) {
        return "main_tab_" + tabIndex;
    }

    public static void trackEvent(String event, String value) {
        Log.d(TAG, event + ": " + value);
    }
}
