package com.melritec.market.mvvm.utils

import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.View
import appcontext.AppContextHolder
import com.melritec.android.mdmarket.export.router.MarketConfigureService
import com.melritec.common.global.entity.ContainerTabBean
import com.melritec.common.global.constant.CommonConst
import com.melritec.common.global.entity.StockDetail
import com.melritec.common.global.entity.StockQuoteParam
import com.melritec.common.quoteCenter.QuoteDataCenter
import quote.detail.StockQuote
import share.ShareCallback
import java.util.Locale

/** Links of the market's web pages about one stock. */
object PathTitleUtils {

    /** The "financial report in one picture" page of a stock; callers append more parameters with '&'. */
    fun getPathTitle(counterId: String, stockName: String, desc: String): String =
        CommonConst.LinkUrlBuilder.build("/stock/financial_report") +
                "?counter_id=" + Uri.encode(counterId) +
                "&name=" + Uri.encode(stockName) +
                "&desc=" + Uri.encode(desc)

    /** A route of the stock's page (path) titled with the string titleId and the stock's name: "/path?title=..&stock_name=..". */
    fun buildRoutePath(path: String?, titleId: Int, stockName: String?): String =
        (path ?: "") + "?title=" + Uri.encode(AppContextHolder.get().getString(titleId)) +
                "&stock_name=" + Uri.encode(stockName ?: "")

    /** Fetches the quotes of the counters into the quote cache; [done] runs once they are kept. */
    fun loadStockInfo(counterIds: ArrayList<String>, done: () -> Unit) {
        val params = counterIds.map { StockQuoteParam().apply { counter_id = it } }
        QuoteDataCenter.getInstance().requestQuotes(params) { done() }
    }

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
        webPageUrl = capitalFlowUrl(counter_id, type)
        setTargetUrl(webPageUrl)
    }

    /** The web page of a stock's capital flow of one kind (type: StockDetailFlowView.STOCK_CAPITAL_TYPE). */
    fun capitalFlowUrl(counterId: String?, type: Int): String =
        CommonConst.LinkUrlBuilder.build("/quote/capital_flow") + "?counter_id=" + Uri.encode(counterId) + "&type=" + type

    /** A change in percent as "1.23%". */
    fun formatRate(rate: Double): String = String.format(Locale.ROOT, "%.2f%%", rate)

    /** A change in percent with its sign: "+1.23%", "-1.23%". */
    fun formatSignedRate(rate: Double): String = (if (rate > 0) "+" else "") + formatRate(rate)

    /** The tabs a module opens the stock analysis page with, in the given order. */
    fun buildTabList(module: View?, vararg tabs: ContainerTabBean): ArrayList<ContainerTabBean> = arrayListOf(*tabs)

    /** Gives a module a solid background before it is drawn to a share image (restoreBackground puts the old one back). */
    @JvmStatic
    fun prepareCapture(view: View) {
        view.setBackgroundColor(android.graphics.Color.WHITE)
    }

    @JvmStatic
    fun restoreBackground(view: View, background: Drawable?) {
        view.background = background
    }

    /** The trade status text of a (non-derivative) stock, as the page header names it. */
    fun getStatusDesc(symbol: String?, service: MarketConfigureService?, stockQuote: StockQuote?): String {
        if (service == null || stockQuote == null) return ""
        return service.getTradeStatusName(AppContextHolder.get(), stockQuote.tradeStatus, 0) ?: ""
    }
}
