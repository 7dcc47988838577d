package watchlist

/**
 * What changed in the follow list: the followed stocks, the groups, or everything.
 */
enum class StockListType {
    STOCK,
    GROUP,
    ALL
}
