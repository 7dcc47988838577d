/*
 * Loads the bold and regular typefaces from assets and keeps them in static fields. A null result
 * is not kept, so the next getter call tries again. While an asset loads, the font state in
 * SharedPrefs is set to 2, and afterwards to 1; a stored state of 2 makes createTypeface return
 * null.
 */
package com.melritec.common.utils;

import android.app.Application;
import android.graphics.Typeface;

import androidx.annotation.Nullable;

import appcontext.AppContextHolder;
import prefs.SharedPrefs;

public class FontUtils {
    private static Typeface boldTypeface;
    public static Typeface regularTypeface;

    @Nullable
    public static Typeface getBoldTypeface() {
        if (boldTypeface != null) {
            return boldTypeface;
        }
        // The bold getter uses the holder's app context, while the regular getter uses the
        // Application passed in.
        boldTypeface = createTypeface(AppContextHolder.getAppContext(), "HL_LBD_Bold.ttf");
        return boldTypeface;
    }

    @Nullable
    public static Typeface getRegularTypeface(Application ctx) {
        if (regularTypeface != null) {
            return regularTypeface;
        }
        regularTypeface = createTypeface(ctx, "HL_LBD_Regular.ttf");
        return regularTypeface;
    }

    @Nullable
    public static Typeface createTypeface(Application ctx, String typefaceName) {
        int originState = SharedPrefs.getFontState();
        if (ctx != null && originState != 2) {
            SharedPrefs.setFontState(2);
            // If createFromAsset throws, the state stays 2, so every later createTypeface call
            // returns null.
            Typeface typeface = Typeface.createFromAsset(ctx.getAssets(), typefaceName);
            SharedPrefs.setFontState(1);
            return typeface;
        } else {
            return null;
        }
    }
}
