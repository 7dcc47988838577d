package com.melritec.market.mvvm.utils

import android.net.Uri
import android.view.View
import com.melritec.common.global.constant.CommonConst
import com.melritec.common.global.entity.StockDetail
import share.ShareCallback

/** Links of the market's web pages about one stock. */
object PathTitleUtils {

    /** The "financial report in one picture" page of a stock; callers append more parameters with '&'. */
    fun getPathTitle(counterId: String, stockName: String, desc: String): String =
        CommonConst.LinkUrlBuilder.build("/stock/financial_report") +
                "?counter_id=" + Uri.encode(counterId) +
                "&name=" + Uri.encode(stockName) +
                "&desc=" + Uri.encode(desc)

    /** Views a module hides while its screenshot is taken, shown again after. */
    fun hideViews(views: List<View>?) {
        views?.forEach { it.visibility = View.GONE }
    }

    fun showViews(views: List<View>?) {
        views?.forEach { it.visibility = View.VISIBLE }
    }

    /** The share of a stock's page: its name, last price and link. */
    fun buildStockShareInfo(stockDetail: StockDetail): ShareCallback = ShareCallback().apply {
        counter_id = stockDetail.counter_id
        stockName = stockDetail.stock_name
        title = stockDetail.stock_name
        text = stockDetail.last_done
        webPageUrl = CommonConst.LinkUrlBuilder.build("/quote/stock") + "?counter_id=" + Uri.encode(stockDetail.counter_id)
        setTargetUrl(webPageUrl)
    }

    /** The share of a stock's capital flow of one kind (type), under the stock's share. */
    fun buildFlowShareInfo(symbol: String?, stockDetail: StockDetail?, type: Int): ShareCallback = ShareCallback().apply {
        counter_id = stockDetail?.counter_id ?: symbol
        stockName = stockDetail?.stock_name
        title = stockDetail?.stock_name ?: symbol
        webPageUrl = CommonConst.LinkUrlBuilder.build("/quote/capital_flow") + "?counter_id=" + Uri.encode(counter_id) + "&type=" + type
        setTargetUrl(webPageUrl)
    }
}
