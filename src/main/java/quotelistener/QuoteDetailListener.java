package quotelistener;

import lb.push.quote.gateway.OSLQuoteDetail;

/** Told of a quote detail push for the chart's counter. */
public interface QuoteDetailListener {
    void onQuoteDetail(OSLQuoteDetail.QuoteDetail resp);
}
