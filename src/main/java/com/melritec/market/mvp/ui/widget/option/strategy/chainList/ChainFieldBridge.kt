package com.melritec.market.mvp.ui.widget.option.strategy.chainList

import com.melritec.common.global.entity.OptionFieldSortBean
import com.melritec.market.mvp.ui.widget.option.OptionChainRow

/** What the option chain page tells the rows it draws (OptionChainListDataLayout). */
interface ChainFieldBridge {
    /** The underlying's counter id. */
    fun counterId(): String?

    /** The columns the user chose, in their order. */
    fun fields(): List<OptionFieldSortBean>

    /** Whether the row's side is highlighted as trading in extended hours. */
    fun hasExtend(optionData: OptionChainRow?, isCallSide: Boolean): Boolean
}
