package tradeevent

/** Posted when an order submission was given up, so its result sheet closes. */
class OrderSubmitCancelEvent
