package com.melritec.wealth.service.quote

/**
 * Receives what a quote provider sees: one held counter's quote changed, or all were refreshed.
 */
interface QuoteHost {
    fun onQuoteChanged()

    fun onQuoteRefreshed()
}
