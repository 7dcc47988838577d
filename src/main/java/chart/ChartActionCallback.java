package chart;

import android.graphics.PointF;

/** Told of a user's actions on the chart: long press, vibrate, switching the main indicator. */
public interface ChartActionCallback {
    void onChartLongPress(PointF location);

    void onVibrate();

    void onSwitchMainIndicator();
}
