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

    /**
     * The page switched to another counter (or direction). The form's views take it under
     * onCounterChanged or onCounterIdSwitched: this hands on to both.
     */
    default void onStockChanged(String counterId, String stockName, String direction) {
        onCounterChanged(counterId, stockName, direction);
        onCounterIdSwitched(counterId, stockName, direction);
    }

    default void onCounterChanged(String counterId, String stockName, String direction) {
    }

    default void onCounterIdSwitched(String counterId, String stockName, String direction) {
    }

    /**
     * The page read the counter's deal info again (isRefresh: the same counter, the entered values
     * stay). The form's views take it under the names below: this hands on to each.
     */
    default void onRefresh(Boolean isRefresh) {
        onRefreshRequested(isRefresh);
        onRefreshData(isRefresh);
        onRefreshAll(isRefresh);
        onRefreshState(isRefresh);
        onRefreshFlag(isRefresh);
        onRefreshData();
        refreshLabels();
        onFetchBasicInfo(isRefresh);
    }

    default void onFetchBasicInfo(Boolean isRefresh) {
    }

    default void onRefreshRequested(Boolean isRefresh) {
    }

    default void onRefreshData(Boolean isRefresh) {
    }

    default void onRefreshAll(Boolean refreshAll) {
    }

    default void onRefreshState(Boolean isRefresh) {
    }

    default void onRefreshFlag(Boolean isRefresh) {
    }

    default void onRefreshData() {
    }

    /** The input's title and hint follow the order again. */
    default void refreshLabels() {
    }

    /**
     * The order type or side was changed, by the user (isChangeByManual) or by the page. The form's
     * views take it under onManualChange, onManualChanged or onStateChanged: this hands on to both others.
     */
    default void onManualChange(boolean isChangeByManual) {
        onManualChanged(isChangeByManual);
        onStateChanged(isChangeByManual);
    }

    default void onManualChanged(boolean isChangeByManual) {
    }

    default void onStateChanged(boolean isChangeByManual) {
    }

    /** The counter's quote changed; the form's views take it under the names below: this hands on to each. */
    default void onQuoteChanged() {
        onQuoteRefresh();
        refreshQuoteBook();
        refreshPriceLabel();
        onDetailWsUpdate();
    }

    default void onDetailWsUpdate() {
    }

    /** The counter has no quote yet: views show their placeholders. */
    default void showPlaceholder() {
    }

    default void onQuoteRefresh() {
    }

    default void refreshQuoteBook() {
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
        onCapitalAccountSwitched(account);
    }

    default void onCapitalAccountSwitched(CapitalAccountItem account) {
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

    /** The view's quote gave a new last price: the page takes it under onLastDoneUpdated. */
    default void updateStockPrice(String lastDone, String prevClose) {
        onLastDoneUpdated(lastDone, prevClose);
    }

    default void onPriceChanged(String lastDone, String prevClose) {
        onLastDoneUpdated(lastDone, prevClose);
    }

    default void onLastDoneUpdated(String lastDone, String prevClose) {
    }

    /** The order's validity (time in force) was changed by the user. */
    default void onValidityChanged(int timeInForce) {
        onValueUpdated();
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
