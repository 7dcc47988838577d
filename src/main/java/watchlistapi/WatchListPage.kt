package watchlistapi

import android.view.View
import com.melritec.common.global.entity.BaseStock

/**
 * What a watchlist group page offers: what its list supports, its rows, and the taps of its bottom
 * bar (add stock, manage) and header functions.
 */
interface WatchListPage {
    val listConfig: WatchListConfig

    /** Without force an unsorted list only redraws; forced, the rows are sorted again. */
    fun refreshList(forceRefresh: Boolean = false)

    fun setStockList(stockList: List<BaseStock>)

    fun provideEmptyView(): View

    fun onAddStockClick()

    fun onManageClick()

    fun onFunctionClick(function: String)
}

/** What a group page's list supports; group is the key its column headers are kept under. */
data class WatchListConfig(
    val group: String = "",
    val supportScrollRequest: Boolean = true,
    val supportBottomMenu: Boolean = true,
    val supportEdit: Boolean = true,
    val supportAdd: Boolean = true,
    val supportAiSort: Boolean = false
)
