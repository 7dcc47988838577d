package chart;

/** Told of the chart surface's size and readiness. */
public interface ChartViewCallback {
    void onSurfaceReady();

    void onViewportResized(int newWidth, int newHeight);

    void onItemWidthChanged(float itemWidth);
}
