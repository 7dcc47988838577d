package com.melritec.market.mvp.ui.widget.stockDetail.related

/**
 * The stocks that people who watch a stock also watch.
 */
class RelatedStockData {
    var stocks: List<Info> = emptyList()

    class Info {
        var counterId: String = ""
        var stockName: String? = null
        var market: String? = null
        var nameCn: String? = null
        var nameEn: String? = null
        var prevClose: String? = null
        var lastDone: String? = null
        var tradeStatus: Int = 0
        var changeRate: String? = null
        var tag: String? = null
    }
}
