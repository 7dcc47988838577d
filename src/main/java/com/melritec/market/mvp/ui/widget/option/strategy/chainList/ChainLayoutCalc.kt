package com.melritec.market.mvp.ui.widget.option.strategy.chainList

import com.melritec.market.mvp.ui.widget.option.OptionChainRow

/** How many lines one strike of the option chain takes. */
object ChainLayoutCalc {

    /**
     * One line for a single side. Both sides give a Call and a Put line; with the extended-hours
     * setting on (single options) only the sides that trade then, a strike not known counting as
     * both.
     */
    fun calcRealCount(optionData: OptionChainRow?, isAllSide: Boolean, isExtendSettingOn: Boolean, isSingle: Boolean, counterId: String?): Int {
        if (!isAllSide) return 1
        val strike = optionData?.strikePrice
        if (!isExtendSettingOn || !isSingle || strike == null) return 2
        return (if (strike.supportCallExtend()) 1 else 0) + (if (strike.supportPutExtend()) 1 else 0)
    }
}
