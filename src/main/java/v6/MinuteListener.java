package v6;

/** Told of the minute-line data the chart requested (callbacks in IKlineDataWatcher). */
public interface MinuteListener {
}
