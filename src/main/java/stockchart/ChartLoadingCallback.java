package stockchart;

/** Told while the chart loads. */
public interface ChartLoadingCallback {
}
