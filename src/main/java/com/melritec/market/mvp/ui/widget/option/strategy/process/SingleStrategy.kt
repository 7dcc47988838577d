/*
 * Reuses the base row building with a "price/price" label, turns on dynamic width, and reports the
 * measured maxWidth as its minimum width.
 */
package com.melritec.market.mvp.ui.widget.option.strategy.process

import com.melritec.market.mvp.ui.widget.option.OptionChainRow

class SingleStrategy : BaseStrategy(){

    override fun getItemLabel(item: OptionChainRow): String {
        return "${item.strikePrice.price}/${item.strikePrice.price}"
    }

    override fun getMinWidth(): Float {
        return maxWidth
    }

    override fun usesDynamicWidth(): Boolean = true
}
