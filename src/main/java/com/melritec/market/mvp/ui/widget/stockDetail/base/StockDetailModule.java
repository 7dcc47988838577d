package com.melritec.market.mvp.ui.widget.stockDetail.base;

import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleOwner;

import com.alibaba.fastjson.JSONObject;
import com.melritec.common.router.AppRoutes;
import com.melritec.common.router.service.AccountService;
import com.melritec.common.router.service.TradeService;
import com.melritec.market.mvp.model.data.CombineChartDataCenter;

import java.util.Collections;
import java.util.List;

import quote.detail.StockQuote;
import quotedetail.IStockDetailInterface;

/**
 * A module of the stock detail page (chart, order book, flow ...): the page's quote fragment and
 * its module container drive it through the page's lifecycle, shows, hides and screenshots it.
 */
public interface StockDetailModule {

    AccountService accountService = AppRoutes.instance.openAccountService().navigate().get();

    TradeService tradeService = AppRoutes.instance.openTradeService().navigate().get();

    static int getRiseColor() {
        return accountService.getRiseColor(false);
    }

    static int getFallColor() {
        return accountService.getFallColor(false);
    }

    static int getFlatColor() {
        return accountService.getFlatColor();
    }

    /** Kotlin callers' form (StockDetailModule.Companion.isPositionVisible()). */
    final class Companion {
        private Companion() {
        }

        /** The user's positions may be shown: the trade account is unlocked (a valid trade token). */
        public static boolean isPositionVisible() {
            return tradeService != null && tradeService.isTradeTokenValid();
        }
    }

    ViewGroup getView();

    /** The module was shown (true) or hidden (false) on the page. */
    default void onVisibilityChanged(boolean visible) {
        onVisibilityChanged();
    }

    /** The page knows the counter: modules with trade channels (the bottom bar) load them. */
    default void loadTradeChannels(String counterId) {
    }

    default boolean isHidden() {
        return false;
    }

    default void hide() {
    }

    default void show2() {
    }

    default void onResume() {
    }

    default void onPause() {
    }

    default void onStart() {
    }

    default void onStop() {
    }

    default void onDestroy() {
    }

    default void release() {
    }

    default void refreshData() {
    }

    default void refreshModule() {
        refreshData();
    }

    default void onVisibilityChanged() {
    }

    default void onEvent(Object o, String str) {
    }

    default void onHideConfigChanged(boolean isHideConfig) {
    }

    default boolean isShareNoSecurity() {
        return false;
    }

    default void setShareNoSecurity(boolean shareNoSecurity) {
    }

    default IStockDetailInterface getIStockDetailInterface() {
        return null;
    }

    default StockQuote getiBaseSecurityInfoProvide() {
        return null;
    }

    default ViewGroup.LayoutParams getLayoutParams() {
        return getView().getLayoutParams();
    }

    default String getSensorModeName() {
        return "";
    }

    default List<View> getShareHideViews() {
        return Collections.emptyList();
    }

    default void onCombineChartData(String combineSymbol, String periodStr, boolean isLevel,
                                    CombineChartDataCenter.ICombineChartData combineChartData) {
    }

    default void setConfigJson(JSONObject configJson) {
    }

    default void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
    }

    default void setNeedDivider(boolean isNeedDivider) {
    }

    default void setStyle(int style) {
    }

    /** The page moved to another counter: the module hears it through onCounterIdChanged. */
    default void onCounterReset(String counterId) {
        onCounterIdChanged(counterId);
    }

    default void onCounterIdChanged(String counterId) {
    }

    default void onCodeChanged(String code) {
    }

    default void onRelease() {
    }

    default void onShare() {
    }

    /** Whether the module shows now (on screen and not hidden). */
    default boolean isModuleShown() {
        return getView().getVisibility() == View.VISIBLE && !isHidden();
    }

    default void onModuleShow() {
    }

    default void onModuleHide() {
    }

    default void beforeScreenshot() {
    }

    default void afterScreenshot() {
    }

    default boolean isShareHidden() {
        return isHidden();
    }

    default boolean needsPrepareForShare() {
        return false;
    }

    /** Gets the module ready for a screenshot, then calls back (at once when nothing loads). */
    default void prepareForShare(Runnable onReady) {
        onReady.run();
    }

    default void enterShareMode() {
    }

    default void exitShareMode() {
    }

    /** The modules nested in this one (a container's children). */
    default List<StockDetailModule> getDetailModuleViews() {
        return Collections.emptyList();
    }
}
