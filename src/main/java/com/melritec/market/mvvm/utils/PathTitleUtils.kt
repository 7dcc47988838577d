package com.melritec.market.mvvm.utils

import android.net.Uri
import com.melritec.common.global.constant.CommonConst

/** Links of the market's web pages about one stock. */
object PathTitleUtils {

    /** The "financial report in one picture" page of a stock; callers append more parameters with '&'. */
    fun getPathTitle(counterId: String, stockName: String, desc: String): String =
        CommonConst.LinkUrlBuilder.build("/stock/financial_report") +
                "?counter_id=" + Uri.encode(counterId) +
                "&name=" + Uri.encode(stockName) +
                "&desc=" + Uri.encode(desc)
}
