package com.ll.chart.compat;

import android.content.Context;

/** The chart's dp to pixel conversion. */
public final class ChartDensityUtils {
    private ChartDensityUtils() {
    }

    public static float dp2px(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
