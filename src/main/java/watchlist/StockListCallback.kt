package watchlist

/**
 * Told when the shared stock lists (own and collected) have loaded.
 */
fun interface StockListCallback {
    fun onStockListLoaded(success: Boolean, formCache: Boolean, ids: List<String>)
}
