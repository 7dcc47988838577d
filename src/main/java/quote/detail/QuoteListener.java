/*
 * Callback interface for quote-detail events: option details and prices, market clear, quote and
 * stock details, sub-market times, warrant details, a flag and trade-token availability. Each
 * method has an empty default body, so an implementation overrides only the events it needs.
 * StockDetailView takes these listeners through addQuoteListener and removeQuoteListener.
 */
package quote.detail;

import com.melritec.common.global.entity.StockDetail;
import com.melritec.common.quoteCenter.entity.WarrantDetail;

import lb.push.quote.gateway.OSLQuoteDetail;
import lb.push.quote.gateway.QuoteMarketTimeOuterClass;
import lb.push.quote.gateway.QuoteOptionPriceOuterClass;
import lb.quote.gateway.MarketClearOuterClass;
import lb.quote.gateway.OptionDetailResponseOuterClass;

public interface QuoteListener {
    default void onOptionDetail(OptionDetailResponseOuterClass.OptionDetailResponse detailResponse){}

    default void onOptionPrice(QuoteOptionPriceOuterClass.QuoteOptionPrice quoteOptionPrice){}

    default void onMarketClear(MarketClearOuterClass.MarketClear marketClear){}

    /**
     * Delivers the stock detail together with its quote detail in a single call.
     */
    default void onStockQuoteDetail(StockDetail stockDetail, OSLQuoteDetail.QuoteDetail quoteDetail){}

    default void onQuoteDetail(OSLQuoteDetail.QuoteDetail quoteDetail){}

    default void onSubMarketTime(QuoteMarketTimeOuterClass.QuoteMarketTime.SubMarketTime subMarketTime){}

    default void onStockDetail(StockDetail stockDetail){}

    default void onFlagChanged(boolean subFlag){}

    default void onTradeTokenAvailable(boolean available){}

    default void onWarrantDetail(WarrantDetail warrantDetail){}
}
