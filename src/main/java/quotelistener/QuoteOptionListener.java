package quotelistener;

import lb.push.quote.gateway.QuoteOptionPriceOuterClass;

/** Told of an option price push for the chart's counter. */
public interface QuoteOptionListener {
    void onOptionPrice(QuoteOptionPriceOuterClass.QuoteOptionPrice resp);
}
