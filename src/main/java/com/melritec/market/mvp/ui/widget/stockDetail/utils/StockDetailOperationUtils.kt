package com.melritec.market.mvp.ui.widget.stockDetail.utils

import com.melritec.market.R

/**
 * The choices of the detail page's bottom bar: the trade buttons, the guide shown beside them and
 * the function entries with their title and icon.
 */
object StockDetailOperationUtils {

    enum class TradeType {
        BUY, SELL, OPEN_ACCOUNT, SUB_NEW_STOCK
    }

    enum class GuideType {
        NONE, GUIDE_OPTION, GUIDE_WARRANT
    }

    enum class FunctionType(val titleRes: Int, val drawableTop: Int) {
        FUNCTION_DISCUSS(R.string.market_operation_discuss, R.drawable.market_operation_discuss),
        FUNCTION_GROUP(R.string.market_operation_group, R.drawable.market_operation_group),
        FUNCTION_NOTICE(R.string.market_operation_notice, R.drawable.market_operation_notice),
        FUNCTION_OPTION(R.string.market_operation_option, R.drawable.market_operation_option),
        FUNCTION_WARRANT(R.string.market_operation_warrant, R.drawable.market_operation_warrant),
        FUNCTION_SHARE(R.string.market_operation_share, R.drawable.market_operation_share),
        FUNCTION_PAGE_SETTING(R.string.market_operation_page_setting, R.drawable.market_operation_page_setting),
        FUNCTION_MORE(R.string.market_operation_more, R.drawable.market_operation_more)
    }
}
