/*
 * Declares the trade module's provider contract, which other modules reach as an ARouter IProvider
 * rather than through trade classes directly. Callers get an implementation through
 * TradeRouter.mdTradeService(). They then use it to open trade screens, query and preload
 * counters, build navigators, web bridges and the live trading block, and round prices to bid
 * sizes.
 */
package com.melritec.android.mdtrade.export.service

import android.app.Activity
import android.content.Context

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentManager

import com.alibaba.android.arouter.facade.template.IProvider
import com.melritec.android.mdtrade.export.entity.BidSize
import com.melritec.android.mdtrade.export.inter.TradeNavigator
import com.melritec.android.mdtrade.export.view.LiveTradingBaseView
import com.melritec.common.router.service.TradeService
import com.melritec.common.webview.LBWebView
import com.melritec.common.webview.WebViewBridge

interface MdTradeService : IProvider {

    /**
     * 想要跳转交易界面，直接调用此方法。
     */
    fun openTradePage(context: Context, counterId: String?, defaultQuantity: String?)

    /**
     * Returns a nullable Boolean, so callers must treat null as a separate outcome from false.
     */
    fun isTradableCounter(counterId: String?): Boolean?

    fun getDealStockLayoutId(): Int

    fun chooseStockForGridTrade(activity: AppCompatActivity?)

    fun chooseStockForDca(activity: AppCompatActivity?)

    /**
     * The callback receives no result, so it only signals completion.
     */
    fun preloadCounters(counterIds: List<String>?, callBack: () -> Unit)

    fun createNavigator(context: Context): TradeNavigator

    fun createNavigatorForCounter(context: Context, counterId: String?): TradeNavigator

    fun createWebViewBridge(webView: LBWebView, activity: Activity): WebViewBridge

    fun showStockSelectDialog(direction: Int?, mOnStockSelectListener: TradeService.TradeUiListener, context: Context, manager: FragmentManager,
                              counterId: String?, stockName: String?, switchType: Int?)

    /**
     * 生成交易块
     */
    fun createLiveTradingView(context: Context): LiveTradingBaseView

    /**
     * 计算单份高低档各档的委托单价
     */
    fun roundPriceToBidSize(bid_sizes:List<BidSize>?,counterId:String?,price:Double):Double

}
