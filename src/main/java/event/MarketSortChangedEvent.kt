package event

/** Posted when the member saves a new market order (the market order setting). */
class MarketSortChangedEvent
