package stockevent

/** Posted with a counter's name, so views showing the counter update it. */
class StockNameEvent(val counterId: String?, val stockName: String?)
