package stockshare

import com.melritec.common.global.entity.StockGroup

/**
 * EventBus event: share this watchlist group (its share list).
 */
class StockGroupShareEvent(val group: StockGroup?)
