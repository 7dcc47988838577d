package com.melritec.market.mvp.ui.utils;

import android.app.AlertDialog;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.melritec.common.manager.dialog.OnIDialogDismissListener;
import com.melritec.market.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import prefs.SharedPrefs;

/**
 * The stock detail page's tab guides: the one that offers Overview as the default tab (once a day,
 * once per stock) and the one that asks for the tabs' order. Each shows a dialog next to its tab;
 * "OK" finishes the guide, and closing it either way dismisses it.
 */
public final class OverviewGuideUtil {
    private static final String KEY_LAST_DAY = "market_overview_guide_day";
    private static final String KEY_COUNTER_PREFIX = "market_overview_guide_";

    private OverviewGuideUtil() {
    }

    /** Not shown for this stock yet; showing it records the stock. */
    public static boolean shouldShowForCounter(String counterId, Long showTime) {
        if (counterId == null) return false;
        String key = KEY_COUNTER_PREFIX + counterId;
        if (SharedPrefs.getBoolean(key)) return false;
        SharedPrefs.putBoolean(key, true);
        return true;
    }

    /** Not shown on showTime's day yet; showing it records the day. */
    public static boolean shouldShowToday(Long showTime) {
        String day = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(showTime));
        if (day.equals(SharedPrefs.getString(KEY_LAST_DAY))) return false;
        SharedPrefs.putString(KEY_LAST_DAY, day);
        return true;
    }

    public static void showOverviewGuide(FragmentActivity activity, View targetView, int tabsSize,
                                         Runnable onFinish, OnIDialogDismissListener dismissListener) {
        show(activity, R.string.market_overview_guide_text, onFinish, dismissListener);
    }

    public static void showTabOrderGuide(FragmentActivity activity, View firstTargetView, View secondTargetView,
                                         View thirdTargetView, int tabsSize, Runnable onFinish,
                                         OnIDialogDismissListener dismissListener) {
        show(activity, R.string.market_tab_order_guide_text, onFinish, dismissListener);
    }

    private static void show(FragmentActivity activity, int textRes, Runnable onFinish, OnIDialogDismissListener dismissListener) {
        if (activity == null || activity.isFinishing()) {
            if (dismissListener != null) dismissListener.onDismiss();
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(textRes)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> onFinish.run())
                .setOnDismissListener(dialog -> {
                    if (dismissListener != null) dismissListener.onDismiss();
                })
                .show();
    }
}
