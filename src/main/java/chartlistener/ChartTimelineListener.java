package chartlistener;

/** Told of the history timeline on the chart. */
public interface ChartTimelineListener {
}
