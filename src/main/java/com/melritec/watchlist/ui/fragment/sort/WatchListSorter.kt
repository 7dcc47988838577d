package com.melritec.watchlist.ui.fragment.sort

import com.melritec.common.global.entity.BaseStock
import com.melritec.common.global.entity.StockGroup
import com.melritec.watchlist.utils.WatchListManager
import com.melritec.watchlist.utils.WatchListQuotes

/**
 * The column sort of a watchlist page: rows ordered by a quote column (last_done, change or
 * change_rate), descending then ascending on repeated taps; rows without a quote stay last, in
 * their group order. Resetting shows the group's own order again. The page is told through
 * [Callback].
 */
class WatchListSorter<T> {

    interface Callback<T> {
        fun inPortAiMode(): Boolean
        fun onSorted(stocks: List<BaseStock>?, needRefresh: Boolean)
        /** The rows to sort, and whether they are freshly loaded. */
        fun sortSource(): Pair<List<BaseStock>, Boolean>
        /** True when the page sorts by itself. */
        fun interceptSort(): Boolean
        fun supportAiSort(): Boolean
        fun currentGroup(): StockGroup?
        fun convert(stock: BaseStock?): T?
        fun onSortChanged()
    }

    private var callback: Callback<T>? = null
    private var sortField = ""
    private var ascending = false

    fun setCallback(callback: Callback<T>) {
        this.callback = callback
    }

    fun getSortField(): String = sortField

    fun isAscending(): Boolean = ascending

    fun isSorted(): Boolean = sortField.isNotEmpty()

    /** A tap on a column: first descending, then ascending, then back to the group's order. */
    fun sortBy(field: String) {
        when {
            field != sortField -> {
                sortField = field
                ascending = false
            }
            !ascending -> ascending = true
            else -> sortField = ""
        }
        callback?.onSortChanged()
        if (isSorted()) sort() else showGroupOrder()
    }

    fun resetSort() {
        if (!isSorted()) {
            return
        }
        sortField = ""
        ascending = false
        callback?.onSortChanged()
        showGroupOrder()
    }

    /** Sorts the page's rows again by the current column. */
    fun sort() {
        val cb = callback ?: return
        if (!isSorted() || cb.interceptSort()) {
            return
        }
        val (source, _) = cb.sortSource()
        val field = sortField
        val (known, unknown) = source.partition { WatchListQuotes.valueOf(it.counter_id ?: "", field) != null }
        val sorted = known.sortedBy { WatchListQuotes.valueOf(it.counter_id ?: "", field) }
            .let { if (ascending) it else it.reversed() }
        cb.onSorted(sorted + unknown, true)
    }

    /** Sorts again when sorted (force: also when the page is not sorted, it shows the group's order). */
    fun reload(force: Boolean) {
        if (isSorted()) {
            sort()
        } else if (force) {
            showGroupOrder()
        }
    }

    fun resortVisible(force: Boolean) {
        if (isSorted() && force) {
            sort()
        }
    }

    private fun showGroupOrder() {
        val cb = callback ?: return
        cb.onSorted(WatchListManager.getInstance().getStocks(cb.currentGroup()), true)
    }
}
