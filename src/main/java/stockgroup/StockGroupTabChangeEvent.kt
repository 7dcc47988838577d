package stockgroup

/** The member picked the watchlist group groupId on a group tab bar; the other bars follow. */
class StockGroupTabChangeEvent(val groupId: String?)
