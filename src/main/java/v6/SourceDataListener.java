package v6;

/** Told of extra source data for the chart (callbacks in IKlineDataWatcher). */
public interface SourceDataListener {
}
