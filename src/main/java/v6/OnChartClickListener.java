package v6;

/** The chart engine's surface tells of taps on the chart. */
public interface OnChartClickListener {
}
