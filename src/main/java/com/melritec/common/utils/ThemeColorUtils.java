package com.melritec.common.utils;

import android.content.res.ColorStateList;

import androidx.core.content.ContextCompat;

import appcontext.AppContextHolder;
import skin.support.content.res.SkinCompatResources;

/**
 * Two-state text colours of the theme: the normal colour, and another one in the given view state.
 */
public final class ThemeColorUtils {

    /** The view state in which the second colour shows. */
    public enum ColorStyle {
        SELECT(android.R.attr.state_selected);

        final int state;

        ColorStyle(int state) {
            this.state = state;
        }
    }

    private ThemeColorUtils() {
    }

    /** skin: read the colours through the skin, else straight from the resources. */
    public static ColorStateList getThemeColor(int normalRes, int stateRes, ColorStyle style, boolean skin) {
        return new ColorStateList(new int[][]{{style.state}, {}},
                new int[]{color(stateRes, skin), color(normalRes, skin)});
    }

    private static int color(int res, boolean skin) {
        return skin ? SkinCompatResources.getColor(AppContextHolder.get(), res)
                : ContextCompat.getColor(AppContextHolder.get(), res);
    }
}
