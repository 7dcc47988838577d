package com.melritec.android.mdtrade.export.respository

import android.view.View
import appcontext.AppContextHolder
import com.melritec.android.mdtrade.export.entity.BaseQuoteDetail
import com.melritec.android.mdtrade.export.entity.OptionProfitLoss
import com.melritec.android.mdtrade.export.entity.OrderStockInfo
import com.melritec.android.mdtrade.export.viewmodel.StockDealViewModel
import com.melritec.common.mvvm.DataResult
import com.melritec.trade.R
import java.math.BigDecimal

/**
 * The option order form's data: the counter's trade info, and the P/L estimate of the order as
 * entered: for [qty] contracts at the premium, the most it can gain and lose and its break-even
 * price, from the contract's side (call or put), its strike and the order's side.
 */
class OptionDealRepositoryImpl(stockDealViewModel: StockDealViewModel?) : OptionDealRepository(stockDealViewModel) {

    /** The quote data in the tree carries no greeks, so both come back unknown. */
    override fun requestDeltaTheta(baseQuoteDetail: BaseQuoteDetail?, getDeltaThetaRequestListener: DeltaThetaListener) {
        getDeltaThetaRequestListener.onDeltaThetaResult(null, null)
    }

    override fun calculateProfitLoss(
        stockInfo: OrderStockInfo?,
        totalAmount: String?,
        underlyMarketPrice: String?,
        baseQuoteDetail: BaseQuoteDetail?,
        qty: String?,
        useInputPrice: String?,
        buyOnePrice: String?,
        sellOnePrice: String?
    ): OptionProfitLoss? {
        val deal = stockDealViewModel?.getDealInfo() ?: return null
        val buy = deal.orderAction != 2
        val strike = number(baseQuoteDetail?.strikePrice) ?: number(stockInfo?.strike_price) ?: return null
        // Without a typed price the premium is the book's side the order would take.
        val premium = number(useInputPrice) ?: number(if (buy) sellOnePrice else buyOnePrice) ?: return null
        val contracts = number(qty)?.takeIf { it.signum() > 0 } ?: return null
        val unit = BigDecimal.valueOf(deal.optionUnitNum)
        val premiumTotal = number(totalAmount) ?: premium.multiply(contracts).multiply(unit)
        val call = stockInfo?.contract_direction != "P"
        // A put pays at most the strike less the premium per share.
        val putPayoff = strike.subtract(premium).multiply(contracts).multiply(unit)
        val unlimited = AppContextHolder.getContext().getString(R.string.trade_option_unlimited)
        return OptionProfitLoss(View.VISIBLE).apply {
            showMaxProfitStr = when {
                !buy -> text(premiumTotal)
                call -> unlimited
                else -> text(putPayoff)
            }
            showMaxLossStr = when {
                buy -> text(premiumTotal)
                call -> unlimited
                else -> text(putPayoff)
            }
            profitLossPointPointPart = text(if (call) strike.add(premium) else strike.subtract(premium))
        }
    }

    override fun loadCounterData(counterId: String?, callback: (DataResult<String>) -> Unit) {
        val model = stockDealViewModel ?: return
        model.fetchOrderStockInfo(counterId) { success, info, message ->
            callback(if (success) DataResult(info?.counter_id) else DataResult(null, message ?: ""))
        }
    }

    private fun number(text: String?): BigDecimal? = text?.replace(",", "")?.trim()?.toBigDecimalOrNull()

    private fun text(value: BigDecimal): String = value.stripTrailingZeros().toPlainString()
}
