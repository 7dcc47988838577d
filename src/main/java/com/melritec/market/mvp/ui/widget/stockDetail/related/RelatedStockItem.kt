package com.melritec.market.mvp.ui.widget.stockDetail.related

/**
 * One row of the related stocks card: the stock, its live price and status text, its follower
 * count and whether the user follows it.
 */
class RelatedStockItem(
    var counterId: String,
    var stockName: String?,
    var market: String?,
    var nameCn: String?,
    var nameEn: String?,
    var prevClose: String?,
    var lastDone: String?,
    var tradeStatus: Int,
    var changeRate: String?,
    var tag: String?,
    var count: Int,
    var isFollowed: Boolean,
) {
    var statusTag: String? = null
}
