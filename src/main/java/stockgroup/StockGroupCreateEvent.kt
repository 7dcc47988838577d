package stockgroup

/**
 * EventBus event: a watchlist group was created; the Follow tab returns to its first page.
 */
class StockGroupCreateEvent
