package watchlistservice

/** What changed in the follow list (the same as the follow list callbacks' StockListType). */
typealias ChangeType = watchlist.StockListType
