package orderevent

/** Posted when an order (here a grid strategy) was changed on the server. */
class OrderSubmittedEvent(val orderId: String?)
