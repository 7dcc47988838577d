/*
 * Declares the ARouter provider through which other modules reach the market module. It hosts
 * market views in a given FrameLayout, takes pixel snapshots of them, and supplies rise, fall and
 * price colours, market names, time zone labels and count formatting. It also opens an account
 * selector. Most methods are left to the implementation. The default methods build only on
 * QuoteUtils, string resources and the abstract getTimeZoneLabel, so an implementation that
 * supplies that label also gets getTimeZone.
 */
package com.melritec.android.mdmarket.export.router;

import android.content.Context;
import android.view.PixelCopy;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentManager;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.melritec.android.mdmarket.export.entity.MarketConfigure;
import com.melritec.android.mdmarket.export.market.MarketModuleManager;
import com.melritec.common.global.entity.CapitalAccountItem;
import com.melritec.common.quoteCenter.QuoteUtils;
import com.melritec.common.uiLib.dialog.BasicAccountItem;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface MarketConfigureService extends IProvider {
    MarketConfigure getMarketConfigure();

    void attachToContainer(FrameLayout frameLayout);

    /**
     * The snapshot arrives through the PixelCopy listener rather than as a return value, so
     * callers must wait for its callback before using the result.
     */
    void captureSnapshot(FrameLayout frameLayout, PixelCopy.OnPixelCopyFinishedListener onPixelCopyFinishedListener);

    void showMarketTab(Context context, String id, Integer cid, FrameLayout frameLayout);
    void showMarketView(Context context, String id, FrameLayout frameLayout);

    int getDownColor(String market, String symbol);
    int getUpColor(String market, String symbol);
    int getFlatColor(String market, String symbol);
    int getPriceColor(String market, String symbol);
    Boolean isMarketEnabled(String market, String symbol);

    String getLocalizedMarketName(Context context);
    String getMarketTitle(String marketId);

    String getTimeZoneLabel(String marketId);

    /** The time pattern a market's chart labels use; null leaves the chart's own default. */
    default String getTimeFormatConfig(String market) {
        return null;
    }

    /**
     * The name of a counter's trade status for the page header: the US sessions by name, then
     * trading, halted, delisted, and closed for the rest. The sub status does not change the name.
     */
    default String getTradeStatusName(Context context, int tradeStatus, int subTradeStatus) {
        int res;
        // The first matching check wins, so the three session checks run before the general
        // trading check. A status that matches none of the six checks reads as closed.
        if (QuoteUtils.isPreMarket(tradeStatus)) {
            res = com.melritec.market.R.string.market_trade_status_us_prev;
        } else if (QuoteUtils.isAfterHours(tradeStatus)) {
            res = com.melritec.market.R.string.market_trade_status_us_after;
        } else if (QuoteUtils.isOvernight(tradeStatus)) {
            res = com.melritec.market.R.string.market_trade_status_us_overnight;
        } else if (QuoteUtils.isTradingStatus(tradeStatus)) {
            res = com.melritec.market.R.string.market_trade_status_us_ing;
        } else if (QuoteUtils.isHalted(tradeStatus)) {
            res = com.melritec.market.R.string.market_trade_status_halted;
        } else if (QuoteUtils.isDelisted(tradeStatus)) {
            res = com.melritec.market.R.string.market_trade_status_delisted;
        } else {
            res = com.melritec.market.R.string.market_trade_status_closed;
        }
        // The string is resolved through the caller's context, so it follows that context's locale
        // and resources.
        return context.getString(res);
    }

    /** The text that stands for a value the counter does not have. */
    default String getPlaceholderText(String counterId) {
        // counterId is not read; the text comes from the application-wide context held by
        // AppContextHolder, so no caller context is needed.
        return appcontext.AppContextHolder.getContext().getString(com.melritec.market.R.string.common_text_placeholder);
    }

    default String getTimeZone(String counterId) {
        // Reduces the counter id to its market with QuoteUtils.getMarket and hands that to
        // getTimeZoneLabel, so the label depends only on the market.
        return getTimeZoneLabel(QuoteUtils.getMarket(counterId));
    }
    String getDefaultMarket();
    String getPeriodName(int interval);
    String formatCount(Context context, int count, int type);
    float getDensityScale();

    MarketModuleManager.MarketModuleService getMarketModuleService();

    void showAccountSelector(FragmentManager fm,
                             BasicAccountItem accountItem,
                             boolean monitorHome,
                             Function1<CapitalAccountItem, Unit> listener);
}
