package stockchart;

/** Asked to refresh the chart. */
public interface ChartRefreshCallback {
    void onRefreshRequested();
}
