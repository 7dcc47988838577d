package dealstock;

/**
 * What a view of the order form tells its page (the watcher set by setWatcher), and what the page
 * tells the views (the page calls each callback that a view registered). Every method has an empty
 * default, so a page or a view takes only the events it needs.
 */
public interface DealStockCallback {

    /** A step button or other control was used; the text names the action for tracking. */
    default void onAction(String action) {
    }

    /** The same event under the name the price input uses. */
    default void onActionClick(String action) {
        onAction(action);
    }

    /** The page switched to another counter (or direction). */
    default void onStockChanged(String counterId, String stockName, String direction) {
        onCounterChanged(counterId, stockName, direction);
    }

    /** The same event under the name the form's views use. */
    default void onCounterChanged(String counterId, String stockName, String direction) {
    }

    /** The page asks the views to read the counter's data again. */
    default void onRefreshRequested(Boolean isRefresh) {
    }

    /** The US pre-market / after-hours session of the counter began. */
    default void onUsPreMarketStart() {
    }

    default void onUsPostMarketStart() {
    }

    /** The counter's quote was cleared (a new counter is loading). */
    default void onClearQuote() {
    }

    /** A price was picked (a quote or book level tapped, byUser) for the order's price. */
    default void onPriceSelected(String price, boolean byUser) {
    }

    /** The page fetched the counter's quote and deal info again. */
    default void onStockRefreshed() {
    }
}
