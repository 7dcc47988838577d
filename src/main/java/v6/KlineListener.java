package v6;

/** Told of the K-line data the chart requested (the data centre's callbacks are in IKlineDataWatcher). */
public interface KlineListener {
}
