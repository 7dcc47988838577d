package counterevent

/** Posted when an order for a counter was placed, so views showing the counter reload it. */
class CounterEvent(val counterId: String?)
