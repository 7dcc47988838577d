package chart;

/**
 * Callbacks of a minute (timeline) chart drawn by the chart engine: a point highlighted at an
 * index, the highlight hidden, the chart ready, the zoom changed.
 */
public interface TimelineChartListener {
    void onHighlight(int index, float highLightX);

    void onHideRequested();

    void onInitCompleted();

    void onScaleChanged(float scale);
}
