package v6;

/** Told of the stock's company actions on the K-line (callbacks in IKlineDataWatcher). */
public interface StockActivityListener {
}
