package chartlistener;

/** Told of gestures on the chart (the engine's surface reports them). */
public interface ChartGestureListener {
}
