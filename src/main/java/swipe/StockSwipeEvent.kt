package swipe

/** Posted when the user flings the stock page's header sideways to move to the next stock. */
class StockSwipeEvent
