package deal

import com.melritec.android.mdtrade.export.entity.OrderCompose
import com.melritec.common.quoteCenter.QuoteUtils
import com.melritec.trade.R

/** Picks the texts for an order: options count contracts, other counters shares. */
class DealProxyProvider {
    private val stockProxy = object : DealProxyInterface {
        override fun getCancelTitleRes(): Int = R.string.trade_cancel_order_desc_shares
        override fun getFormatRes(): Int = R.string.trade_order_desc_shares
    }
    private val optionProxy = object : DealProxyInterface {
        override fun getCancelTitleRes(): Int = R.string.trade_cancel_order_desc_contracts
        override fun getFormatRes(): Int = R.string.trade_order_desc_contracts
    }

    fun getDealProxy(order: OrderCompose?): DealProxyInterface =
        if (QuoteUtils.isOptionCounter(order?.counterId)) optionProxy else stockProxy

    companion object {
        @JvmField
        val instance = DealProxyProvider()
    }
}
