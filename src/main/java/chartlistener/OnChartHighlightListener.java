package chartlistener;

/** Told of the chart's crosshair (see v6.OnHighLightCallback). */
public interface OnChartHighlightListener {
}
