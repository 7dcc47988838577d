/*
 * Collects the callbacks that a trade board and its hosts exchange. They cover stock and
 * market-time changes, page lifecycle and visibility, scrolling, loading and refresh states,
 * selection of stocks, order types and tabs, depth updates, and display text or color. Every
 * method has a default body, so an implementer overrides only the events it handles. The void
 * methods ignore the event, and the two that return values fall back to neutral answers.
 */
package com.melritec.android.mdtrade.export.inter;

import androidx.annotation.ColorInt;

import com.melritec.android.mdtrade.export.entity.OrderStockInfo;
import com.melritec.common.global.entity.StockBidAskDepths;

import java.util.List;

import quote.Quote2;
import lb.quote.gateway.MarketClearOuterClass;
import lb.quote.gateway.MarketTimeOuterClass;

import org.jetbrains.annotations.Nullable;

public interface TradeBoardListener {
    default void onCounterIdChanged(String counterId){
    }
    default void onMarketTimeChanged(MarketTimeOuterClass.MarketTime marketTime){

    }

    default void onDataReset() {
    }

    default void onPageShown() {

    }

    default void onLoadStarted() {

    }

    /**
     * Returns false by default, so trading is not intercepted unless an implementer overrides
     * this.
     */
    default boolean shouldInterceptTrade() {
        return false;
    }

    default void onStockCodeSubmitted(String code) {

    }

    default void onRefreshFinished() {

    }

    default void onMarketClosed(MarketClearOuterClass.MarketClear marketClear) {

    }

    default void onVisibilityChanged(boolean isVisible) {

    }

    default void onStart() {

    }

    default void onStop() {

    }

    default void onTabSelected(int position) {

    }

    default void onTitleChanged(String title) {

    }

    default void onPositionChanged(int position) {

    }

    default void onPriceRangeChanged(Quote2 prevClose, Quote2 top) {
    }

    default void onCancel() {

    }

    default void onDetached() {

    }

    default void onSizeChanged(int height) {

    }

    default void onHeaderClick() {

    }

    default void onDismiss2() {

    }

    default void onLoadMoreEnd() {

    }

    default void onLoadingStateChanged(boolean isLoading) {

    }

    default void onScrolled(int dx, int dy, boolean userInteraction) {

    }

    /**
     * A height of 0 is the default answer when the implementer does not report a board height.
     */
    default int getTradeBoardHeight() {
        return 0;
    }

    default void onIndexChanged(int selectIndex) {

    }

    /**
     * The argument is marked nullable, so implementations must check it before use.
     */
    default void onOrderStockSelected(@Nullable OrderStockInfo orderStockInfo) {

    }

    default void onOrderTypeChanged(int orderType) {

    }

    /**
     * Bid and ask depths arrive as two separate lists, so an implementer can update each side of
     * the book on its own.
     */
    default void onDepthsUpdated(List<StockBidAskDepths> bidDepths, List<StockBidAskDepths> askDepths) {

    }

    default void onRefresh() {

    }

    default void onItemClicked(int pos) {

    }

    default void onRetry() {

    }

    default void onCountChanged(int count) {

    }

    default void onMessageShown(String orderMessage) {

    }

    default void onNameChanged(String stockName, String stockCode) {

    }

    default void onTextChanged(String text) {

    }

    default void onColorChanged(@ColorInt int color, boolean selected) {

    }
}
