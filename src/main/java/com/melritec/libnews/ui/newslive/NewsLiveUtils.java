package com.melritec.libnews.ui.newslive;

import android.app.AlertDialog;
import android.content.Context;

import com.melritec.core.uitls.DensityUtils;
import com.melritec.libnews.R;

import network.MobileNetworkEvent;

/** Helpers of the live pages. */
public final class NewsLiveUtils {
    private NewsLiveUtils() {
    }

    public static boolean isPad() {
        return DensityUtils.isTablet();
    }

    /** A live status as the tracking reports it: 1 upcoming, 2 live, 3/5 ended, 4 replay. */
    public static String getStatusText(int status) {
        switch (status) {
            case 1:
                return "upcoming";
            case 2:
                return "living";
            case 4:
                return "replay";
            case 3:
            case 5:
                return "ended";
            default:
                return "";
        }
    }

    /** Asks whether to play over the mobile network: go on, or stop. */
    public static void showMobileNetworkDialog(Context context, MobileNetworkEvent event) {
        new AlertDialog.Builder(context)
                .setMessage(R.string.news_live_mobile_network_tip)
                .setPositiveButton(R.string.news_live_mobile_network_continue, (d, w) -> event.proceed())
                .setNegativeButton(R.string.news_live_mobile_network_stop, (d, w) -> event.stop())
                .show();
    }
}
