package watchlistapi

import com.melritec.common.quoteCenter.QuoteDataCenter

/**
 * A list that fetches the quotes of the rows in view (and a few around them) once scrolling stops.
 * The rows in view are given by the list's own range.
 */
interface QuoteSubscriber {
    /** The counters between the two adapter positions whose quotes need fetching. */
    fun getVisibleStockIds(firstVisible: Int, lastVisible: Int): List<String>

    fun getQuoteStockIds(firstVisible: Int, lastVisible: Int): List<String>

    /** The first and last adapter positions in view; nothing in view gives (-1, -1). */
    fun visibleRange(): Pair<Int, Int> = Pair(-1, -1)

    fun subscribeVisibleQuote() {
        val (first, last) = visibleRange()
        if (first < 0 || last < first) {
            return
        }
        val ids = getQuoteStockIds(first, last)
        if (ids.isNotEmpty()) {
            QuoteDataCenter.getInstance().fetchStocksFields(ids, null)
        }
    }
}
