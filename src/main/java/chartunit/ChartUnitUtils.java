package chartunit;

import android.content.Context;

/** The chart engine measures in dp; views move in px. */
public final class ChartUnitUtils {

    private ChartUnitUtils() {
    }

    public static float toPx(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
