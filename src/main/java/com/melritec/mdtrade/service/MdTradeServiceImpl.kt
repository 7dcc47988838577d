/*
 * Exposes trade features to other modules through a route-registered service, so callers reach
 * deal views, dialogs and market-data helpers without depending on this module directly. Most
 * methods hand straight off to a helper object or build a view for the given context. The flows
 * that open trading screens first fetch the trade service through the router and call its
 * verification, and only its success callback goes on to the dialog, deal route or DCA page. Both
 * stock-choosing flows share one shape: show a picker sheet, attach a listener, dismiss the sheet
 * on selection, then verify and navigate.
 */
package com.melritec.mdtrade.service

import android.app.Activity
import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.melritec.android.mdtrade.export.entity.BidSize
import com.melritec.android.mdtrade.export.entity.DealInfoBean
import com.melritec.android.mdtrade.export.inter.TradeNavigator
import com.melritec.android.mdtrade.export.service.MdTradeService
import com.melritec.android.mdtrade.export.service.TradeRouter
import com.melritec.android.mdtrade.export.view.LiveTradingBaseView
import com.melritec.common.quoteCenter.QuoteUtils
import com.melritec.common.router.AppRoutes
import com.melritec.common.router.service.TradeService
import com.melritec.common.utils.ActivityUtils
import com.melritec.common.utils.dca.CommonDcaDetail
import com.melritec.common.webview.LBWebView
import com.melritec.common.webview.WebViewBridge
import com.melritec.mdtrade.dialogs.DealProfitLossDialog
import com.melritec.mdtrade.utils.MarketDataHelper
import com.melritec.mdtrade.utils.StockSelectDialogs
import com.melritec.mdtrade.utils.TradeDealHelper
import com.melritec.mdtrade.widget.livetrading.LiveTradingTradeView
import com.melritec.mdtrade.widget.normal.OptionDetailDealView
import com.melritec.mdtrade.widget.normal.StockDetailDealView
import com.melritec.trade.R
import com.melritec.wealth.util.BlurTextHelper
import trade.TradeUiAware

/**
 * The router resolves this implementation by this path.
 */
@Route(path = "/mdtrade/service")
class MdTradeServiceImpl : MdTradeService {

    override fun init(context: Context?) {
    }

    /**
     * createNavigatorForCounter reuses this for option counters, so both paths yield the same view
     * type.
     */
    override fun createNavigator(context: Context): TradeNavigator {
        return OptionDetailDealView(context, null)
    }

    override fun roundPriceToBidSize(bid_sizes: List<BidSize>?, counterId: String?, price: Double): Double {
        // The !! makes a non-null counterId a precondition: a null one throws NullPointerException
        // before any rounding happens.
        return TradeDealHelper.roundPriceToBidSize(bid_sizes, counterId!!, price)
    }

    override fun showStockSelectDialog(direction: Int?, mOnStockSelectListener: TradeService.TradeUiListener, context: Context, manager: FragmentManager, counterId: String?, stockName: String?, switchType: Int?) {
        StockSelectDialogs.showStockSelect(direction, mOnStockSelectListener, context, manager, counterId, stockName, switchType)
    }

    override fun createNavigatorForCounter(context: Context, counterId: String?): TradeNavigator {
        // Picks the view by counter kind: option counters go through createNavigator and get an
        // OptionDetailDealView, every other counter gets a StockDetailDealView.
        return if (QuoteUtils.isOptionCounter(counterId)) createNavigator(context) else StockDetailDealView(context, null)
    }

    override fun openTradePage(context: Context, counterId: String?, defaultQuantity: String?) {
        // A Context without fragment support returns silently, because both the verification call
        // and the dialog need its fragment manager.
        if (context !is FragmentActivity) return
        (AppRoutes.instance.openTradeService().build().navigation() as TradeService).startVerification(BlurTextHelper.getFragmentManager(context), object : TradeService.TradeCheckCallback {

            override fun onSuccess() {
                (context.supportFragmentManager.findFragmentByTag("DealProfitLossDialog") as? DialogFragment)?.dismissAllowingStateLoss()
                // The activity may have finished by the time verification succeeds, so the dialog
                // is shown only while it is still valid.
                if (ActivityUtils.isActivityValid(context)) {
                    DealProfitLossDialog(context as Activity, counterId, defaultQuantity).show(context.supportFragmentManager, "DealProfitLossDialog")
                }
            }
        })
    }

    override fun getDealStockLayoutId(): Int = R.layout.market_fragment_deal_stock

    override fun preloadCounters(counterIds: List<String>?, callBack: () -> Unit) {
        MarketDataHelper.preloadQuotes(counterIds, callBack)
    }

    override fun createLiveTradingView(context: Context): LiveTradingBaseView = LiveTradingTradeView(context)

    // Shows the stock picker; the picked stock opens a "GT" deal once trade verification succeeds.
    override fun chooseStockForGridTrade(activity: AppCompatActivity?) {
        try {
            // A null activity ends the flow with no picker shown.
            val fragmentManager = activity?.supportFragmentManager ?: return
            // Showing a dialog on a destroyed manager would throw, so the flow stops here.
            if (fragmentManager.isDestroyed) return
            // The hard cast throws if the route yields another type; the surrounding catch then
            // prints it and nothing is shown.
            val dealStockSelect = AppRoutes.instance.openStockChoose(1005, "trade", false).build().navigation() as BottomSheetDialogFragment
            dealStockSelect.show(fragmentManager, "")
            (dealStockSelect as? TradeUiAware)?.setUiListener(object : TradeService.TradeUiListener {
                override fun showProgress() {
                }

                override fun dismissProgress() {
                }

                override fun onCloseDealActivity() {
                }

                override fun onSelectStock(counterId: String, stockName: String, direction: String?) {
                    // The picker closes as soon as a stock is chosen, before verification starts.
                    dealStockSelect.dismiss()
                    (AppRoutes.instance.openTradeService().build().navigation() as TradeService?)?.startVerification(fragmentManager, object : TradeService.TradeCheckCallback {

                        override fun onSuccess() {
                            // The bean is filled and routed inside apply, so navigation sees
                            // counterId and dealType already set.
                            DealInfoBean().apply {
                                this.counterId = counterId
                                dealType = "GT"
                                TradeRouter.instance.dealInfoRoute(this).navigate()
                            }
                        }
                    })
                }
            })
        } catch (ex: Exception) {
            // Setup errors are only printed, so the caller gets neither a picker nor a rethrown
            // exception.
            ex.printStackTrace()
        }
    }

    // Shows the stock picker; the picked stock opens the DCA page once trade verification succeeds.
    override fun chooseStockForDca(activity: AppCompatActivity?) {
        try {
            val fragmentManager = activity?.supportFragmentManager ?: return
            if (fragmentManager.isDestroyed) return
            val dealStockSelect = AppRoutes.instance.openStockChoose(1004, "trade", false).build().navigation() as BottomSheetDialogFragment
            dealStockSelect.show(fragmentManager, "")
            (dealStockSelect as? TradeUiAware)?.setUiListener(object : TradeService.TradeUiListener {
                override fun showProgress() {
                }

                override fun dismissProgress() {
                }

                override fun onCloseDealActivity() {
                }

                override fun onSelectStock(counterId: String, stockName: String, direction: String?) {
                    dealStockSelect.dismiss()
                    // The DCA payload is built once from the selection and captured by the
                    // verification callback below.
                    val dcaDetailData = CommonDcaDetail.create(counterId, stockName)
                    (AppRoutes.instance.openTradeService().build().navigation() as TradeService?)?.startVerification(fragmentManager, object : TradeService.TradeCheckCallback {

                        override fun onSuccess() {
                            AppRoutes.instance.openDcaWithCurrent(dcaDetailData).build().navigation()
                        }
                    })
                }
            })
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * The nullable result passes through from the helper unchanged.
     */
    override fun isTradableCounter(counterId: String?): Boolean? = MarketDataHelper.checkTradable(counterId)

    override fun createWebViewBridge(webView: LBWebView, activity: Activity): WebViewBridge {
        return TradeJsApi(webView, activity, null)
    }
}
