package groups

import com.melritec.common.global.entity.StockGroup

/** A screen or page that can show another watchlist group. */
interface GroupSwitcher {
    fun switchGroup(group: StockGroup)
}
