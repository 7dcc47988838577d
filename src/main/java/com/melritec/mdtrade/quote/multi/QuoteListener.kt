package com.melritec.mdtrade.quote.multi

/** Told when pushed quotes changed the prices of the orders a list shows. */
interface QuoteListener {
    fun onQuotesChanged()
    fun onQuoteChanged(counterId: String)
}
