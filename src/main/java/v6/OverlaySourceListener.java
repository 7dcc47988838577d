package v6;

/** Told of the overlaid stocks' K-lines (callbacks in IKlineDataWatcher). */
public interface OverlaySourceListener {
}
