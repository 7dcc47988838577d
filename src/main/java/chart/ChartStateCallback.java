package chart;

/** Told of the chart's layout mode and period selector being reset. */
public interface ChartStateCallback {
    void onLayoutModeChanged();

    void onTypeSelectorReset();
}
