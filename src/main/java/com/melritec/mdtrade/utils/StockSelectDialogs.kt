package com.melritec.mdtrade.utils

import android.content.Context
import androidx.fragment.app.FragmentManager
import callback.RequestCallback
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.melritec.android.mdtrade.export.api.MdTradeApi
import com.melritec.android.mdtrade.export.entity.OrderStockInfo
import com.melritec.android.mdtrade.export.manger.TradableCheckHelper
import com.melritec.common.router.AppRoutes
import com.melritec.common.router.service.TradeService
import com.melritec.core.uitls.NumberUtils2
import trade.TradeUiAware

/**
 * The stock and side an order route goes on with (the trade_available interceptor): with no counter the stock
 * picker chooses one; a counter whose side the broker restricts gets the restriction dialog (the other side,
 * customer service, or cancel); otherwise the route goes on as asked.
 */
object StockSelectDialogs {
    @JvmStatic
    fun showStockSelect(
        direction: Int?, listener: TradeService.TradeUiListener, context: Context, manager: FragmentManager,
        counterId: String?, stockName: String?, switchType: Int?
    ) {
        if (counterId.isNullOrEmpty()) {
            val picker = AppRoutes.instance.openStockChoose(switchType ?: 0, "trade", false).build().navigation() as? BottomSheetDialogFragment
            if (picker == null) {
                listener.onCloseDealActivity()
                return
            }
            // The picked stock goes on through the same check, with the side asked for.
            (picker as? TradeUiAware)?.setUiListener(object : TradeService.TradeUiListener by listener {
                override fun onSelectStock(stockCode: String?, stockName: String?, market: String?) {
                    showStockSelect(direction, listener, context, manager, stockCode, stockName, switchType)
                }
            })
            picker.show(manager, "")
            return
        }
        // 1 buy, 2 sell; a route without a direction (0) buys.
        val side = direction?.takeIf { it != 0 } ?: 1
        MdTradeApi.api().getStockInfo(counterId, null, null).enqueue(object : RequestCallback<OrderStockInfo> {
            override fun onReqSuccess(result: OrderStockInfo?) {
                val restricted = NumberUtils2.parseInt(result?.restricted)
                if (restricted == 3 || restricted == side) {
                    TradableCheckHelper.showTradableDialog(result?.restricted, context, listener, counterId, stockName, manager)
                } else {
                    listener.onSelectStock(counterId, stockName, side.toString())
                }
            }

            override fun onReqFailed(code: Int, message: String?) {
                listener.onSelectStock(counterId, stockName, side.toString())
            }
        })
    }
}
