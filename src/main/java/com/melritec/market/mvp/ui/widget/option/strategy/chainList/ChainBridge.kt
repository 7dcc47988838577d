package com.melritec.market.mvp.ui.widget.option.strategy.chainList

/** What the option chain page offers the strategy that builds its rows. */
interface ChainBridge {
    /** Whether the page shows only the strikes that trade in extended hours. */
    fun isExtendedOnly(): Boolean

    /** Builds the rows again (the strategy's setting changed). */
    fun notifyRefresh()
}
