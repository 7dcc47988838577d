package chartlistener;

/** Told when the chart loads older data (see v6.OnLoadMoreListener). */
public interface OnChartLoadMoreListener {
}
