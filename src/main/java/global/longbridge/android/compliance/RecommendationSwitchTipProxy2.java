package global.longbridge.android.compliance;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.snackbar.Snackbar;

import global.longbridge.android.R;

/**
 * The one-time tip on the main screen that personalised recommendations can be switched off in
 * the settings. It shows once, briefly, over the pages.
 */
public class RecommendationSwitchTipProxy2 {
    private static final String PREFS = "compliance_tips";
    private static final String KEY_SHOWN = "recommendation_switch_tip_shown";

    public RecommendationSwitchTipProxy2(Activity activity, ViewPager2 pager) {
        SharedPreferences prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (prefs.getBoolean(KEY_SHOWN, false)) {
            return;
        }
        prefs.edit().putBoolean(KEY_SHOWN, true).apply();
        Snackbar.make(pager, R.string.main_recommendation_switch_tip, Snackbar.LENGTH_LONG).show();
    }
}
