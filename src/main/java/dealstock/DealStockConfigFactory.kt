package dealstock

import com.melritec.android.mdtrade.export.viewmodel.StockDealViewModel
import com.melritec.common.quoteCenter.QuoteUtils

/** The form's settings for a counter: an option trades contracts of a unit, a stock shows its max quantity. */
object DealStockConfigFactory {
    @JvmStatic
    fun create(counterId: String?, viewModel: StockDealViewModel): DealStockConfig {
        val option = QuoteUtils.isOption(counterId)
        val unit = viewModel.getDealInfoBean().optionUnitNum
        val tip = if (option && unit > 0) "x${unit.toLong()}" else null
        return DealStockConfig(option, tip, !option)
    }
}
