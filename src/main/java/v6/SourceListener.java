package v6;

/** Told of the chart engine's source data (callbacks in IKlineDataWatcher). */
public interface SourceListener {
}
