package dealevent

/** Asks the stock page's quick-deal panel to close. */
class HideEvent
