package chartutil;

import android.content.Context;

/** An x the chart engine reports (dp) as a scroll position of the chart's surface (px). */
public final class ChartCoordinates {

    private ChartCoordinates() {
    }

    public static float toChartX(Context context, float engineX) {
        return engineX * context.getResources().getDisplayMetrics().density;
    }
}
