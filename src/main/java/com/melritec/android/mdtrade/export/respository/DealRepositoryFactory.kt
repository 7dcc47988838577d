/*
 * Picks the calculator and the view-model handler for a deal from the kind of counter id, as
 * QuoteUtils classifies it, and from flags on the deal. Each `when` is checked top to bottom, so
 * the first case that matches wins.
 */
package com.melritec.android.mdtrade.export.respository

import com.melritec.android.mdtrade.export.viewmodel.StockDealViewModel
import com.melritec.common.quoteCenter.QuoteUtils

/**
 * @Description: 交易数据源工厂（内部实现）
 */
object DealRepositoryFactory {

    fun createCalculator(counterId: String?,isDeadLineOption: Boolean = false,
                         isBondContract:Boolean = false): DealCalculator = when {
        // The bond flags are read only inside the option branch, so a non-option counter gets
        // DefaultDealCalculator even when isBondContract is true.
        QuoteUtils.isOption(counterId) -> {
            // 期权交易相关
            if (isBondContract) {
                if (isDeadLineOption) BondDeadlineDealCalculator() else BondDealCalculator()
            } else {
                OptionDealCalculator()
            }
        }
        else -> DefaultDealCalculator()
    }

    fun createDealViewModelHandler(stockDealViewModel: StockDealViewModel): DealViewModelHandler = when {
        // This case is checked first, so a special deal on an option or bond counter still gets
        // SpecialDealViewModelHandler.
        stockDealViewModel.isSpecialDeal() -> SpecialDealViewModelHandler(stockDealViewModel)
        QuoteUtils.isOption(stockDealViewModel.dealInfo().counterId) -> OptionDealViewModelHandler(stockDealViewModel)
        QuoteUtils.isBond(stockDealViewModel.dealInfo().counterId) -> BondDealViewModelHandler(stockDealViewModel)
        else -> StockDealViewModelHandler(stockDealViewModel)
    }
}
