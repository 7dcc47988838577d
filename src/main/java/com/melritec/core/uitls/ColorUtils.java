package com.melritec.core.uitls;

import android.graphics.Color;

/** Colour parsing and #hex text. */
public final class ColorUtils {
    private ColorUtils() {
    }

    public static int parseColor(String color) {
        return Color.parseColor(color);
    }

    /** "#RRGGBB". */
    public static String toHexColor(int color) {
        return String.format("#%06X", color & 0xFFFFFF);
    }

    /** "#AARRGGBB". */
    public static String toHexColorAlpha(int color) {
        return String.format("#%08X", color);
    }

    /** The colour with its alpha set to alpha (0..1). */
    public static int withAlpha(int color, float alpha) {
        return (Math.round(alpha * 255) << 24) | (color & 0xFFFFFF);
    }
}
