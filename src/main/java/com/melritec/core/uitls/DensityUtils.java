package com.melritec.core.uitls;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import appcontext.AppContextHolder;

/** dp/sp/px conversions with the app's display metrics, and screen sizes. */
public final class DensityUtils {
    private DensityUtils() {
    }

    private static DisplayMetrics metrics() {
        return AppContextHolder.getContext().getResources().getDisplayMetrics();
    }

    public static float dp2pxFloat(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics());
    }

    public static float dp2pxF(float dp) {
        return dp2pxFloat(dp);
    }

    /** Pixels of a dp value, rounded. */
    public static int dp2px(float dp) {
        return Math.round(dp2pxFloat(dp));
    }

    public static int dp2px(Context context, float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }

    public static int dip2px(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dp(float dp) {
        return dp2px(dp);
    }

    public static int dpToPx(float dp) {
        return dp2px(dp);
    }

    public static int toPx(float dp) {
        return dp2px(dp);
    }

    public static int toPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int toPixel(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int px2dp(float px) {
        return Math.round(px / metrics().density);
    }

    public static int spToPx(float sp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, metrics()));
    }

    public static int sp2px(float sp) {
        return spToPx(sp);
    }

    public static int sp(float sp) {
        return spToPx(sp);
    }

    public static int px2sp(Context context, float px) {
        return Math.round(px / context.getResources().getDisplayMetrics().scaledDensity);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        return com.melritec.core.uitls.stutusbar.StatusBarUtils.getStatusBarHeight(context);
    }

    /** A large screen (600dp and wider) counts as a tablet. */
    public static boolean isTablet() {
        return AppContextHolder.getContext().getResources().getConfiguration().smallestScreenWidthDp >= 600
                || (AppContextHolder.getContext().getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
