package subscription

/**
 * A live quote subscription that the market module hands out for one counter
 * (MarketQuoteService.createQuoteSubscription).
 */
interface QuoteSubscription {
    val counterId: String
}
