package dealstock;

import com.melritec.android.mdtrade.export.entity.DealFillOriginData;
import com.melritec.common.global.entity.CapitalAccountItem;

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
        onCounterIdSwitched(counterId, stockName, direction);
    }

    default void onCounterIdSwitched(String counterId, String stockName, String direction) {
    }

    /**
     * The page asks the views to read the counter's data again. The views take it under several
     * names, each handing on to the next.
     */
    default void onRefreshRequested(Boolean isRefresh) {
        onRefresh(isRefresh);
    }

    default void onRefresh(Boolean isRefresh) {
        onRefreshData(isRefresh);
    }

    default void onRefreshData(Boolean isRefresh) {
        onRefreshAll(isRefresh);
    }

    default void onRefreshAll(Boolean refreshAll) {
        onRefreshState(refreshAll);
    }

    default void onRefreshState(Boolean isRefresh) {
        onRefreshFlag(isRefresh);
    }

    default void onRefreshFlag(Boolean isRefresh) {
        onRefreshData();
    }

    default void onRefreshData() {
        refreshLabels();
    }

    /** The input's title and hint follow the order again. */
    default void refreshLabels() {
    }

    /** The order type or side was changed, by the user (isChangeByManual) or by the page. */
    default void onManualChange(boolean isChangeByManual) {
        onManualChanged(isChangeByManual);
    }

    default void onManualChanged(boolean isChangeByManual) {
        onStateChanged(isChangeByManual);
    }

    default void onStateChanged(boolean isChangeByManual) {
    }

    /** The counter's quote changed. */
    default void onQuoteChanged() {
        onQuoteRefresh();
    }

    default void onQuoteRefresh() {
        refreshQuoteBook();
    }

    default void refreshQuoteBook() {
        refreshPriceLabel();
    }

    default void refreshPriceLabel() {
    }

    /** The order's values (price, quantity, amounts) changed. */
    default void onDealDataChanged() {
    }

    /** A view's input value changed (the view tells its page). */
    default void onValueUpdated() {
    }

    /** The same event as onAction, under the name the quantity input uses. */
    default void onTrackInput(String action) {
        onAction(action);
    }

    /** The order's account changed. */
    default void onAccountChanged(CapitalAccountItem account) {
    }

    /** Values handed in from outside (a repeat order, a tapped quote) fill the form. */
    default void onDealFill(DealFillOriginData data) {
        updateFromFillData(data);
    }

    default void updateFromFillData(DealFillOriginData data) {
    }

    /** The page became visible (isAutoRefresh: it refreshes by itself now) or hidden. */
    default void onVisibilityChanged(Boolean isAutoRefresh) {
    }

    /** A price was picked from the quote (a tapped last price or level): the same as onPriceSelected. */
    default void setDealPrice(String price, boolean byUser) {
        onPriceSelected(price, byUser);
    }

    default void fillPrice(String price, boolean byUser) {
        onPriceSelected(price, byUser);
    }

    /** The view's quote gave a new last price. */
    default void updateStockPrice(String lastDone, String prevClose) {
    }

    default void onPriceChanged(String lastDone, String prevClose) {
        updateStockPrice(lastDone, prevClose);
    }

    /** The order's validity (time in force) was changed by the user. */
    default void onValidityChanged(int timeInForce) {
        onDealInfoChanged();
    }

    /** A view changed the order (its trigger, validity ...). */
    default void onDealInfoChanged() {
        onValueUpdated();
    }

    /** The price input's value or its trace type changed. */
    default void onInputPriceChanged() {
        onValueUpdated();
    }

    default void onShowPriceTraceType() {
    }

    /** Tracking of the form's controls, under the names the views use. */
    default void trackEvent(String action) {
        onAction(action);
    }

    default void trackElementClick(String action) {
        onAction(action);
    }

    default void onPriceInput(String action, java.util.Map<String, String> extra) {
        onAction(action);
    }

    /** The session choice (regular hours only or not) changed. */
    default void updateRth(String rth, boolean forceChange) {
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
