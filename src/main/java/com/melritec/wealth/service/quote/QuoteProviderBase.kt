package com.melritec.wealth.service.quote

import com.melritec.wealth.service.WealthSummaryWatcher

/**
 * A quote source for the wealth data: subscribes to the counters of the loaded summaries and
 * tells its host when their quotes move.
 */
abstract class QuoteProviderBase(private val quoteHost: QuoteHost?) : WealthSummaryWatcher {

    abstract fun attach()

    abstract fun detach()

    abstract fun getSubQuoteList(): Set<String>

    protected fun notifyQuoteChanged() {
        quoteHost?.onQuoteChanged()
    }

    protected fun notifyQuoteRefreshed() {
        quoteHost?.onQuoteRefreshed()
    }
}
