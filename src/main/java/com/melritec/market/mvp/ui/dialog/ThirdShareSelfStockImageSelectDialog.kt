package com.melritec.market.mvp.ui.dialog

import quote.detail.StockQuote
import share.ShareCallback

/** The older stock share sheet: the same sheet as V2, opened with no page type. */
class ThirdShareSelfStockImageSelectDialog : ThirdShareSelfStockImageSelectDialogV2() {
    companion object {
        @JvmStatic
        fun newInstance(
            shareCallback: ShareCallback?, stockName: String?, functionTypes: ArrayList<Int>?, statusDesc: String?,
            stockQuote: StockQuote?, symbol: String?
        ): ThirdShareSelfStockImageSelectDialog =
            ThirdShareSelfStockImageSelectDialog().also { it.bind(shareCallback, stockName, functionTypes, statusDesc, symbol, 0) }
    }
}
