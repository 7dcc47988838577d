package com.melritec.libplayer.util;

import android.content.Context;

import com.melritec.core.uitls.DensityUtils;

/**
 * The screen's size in pixels, as the player and the stock-detail charts lay themselves out.
 */
public final class ScreenUtils {
    private ScreenUtils() {
    }

    public static int getScreenWidth(Context context) {
        return DensityUtils.getScreenWidth(context);
    }

    public static int getScreenHeight(Context context) {
        return DensityUtils.getScreenHeight(context);
    }
}
