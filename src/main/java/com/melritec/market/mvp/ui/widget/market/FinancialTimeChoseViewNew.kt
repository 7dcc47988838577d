package com.melritec.market.mvp.ui.widget.market

/**
 * The earnings calendar's period chooser. The period sheet records here the display mode the user
 * picked (1 simple, 2 expanded), so that the next sheet opens in it.
 */
class FinancialTimeChoseViewNew {
    companion object {
        private var displayMode = 1

        @JvmStatic
        fun setDisplayMode(mode: Int) {
            displayMode = mode
        }

        @JvmStatic
        fun getDisplayMode(): Int = displayMode
    }
}
