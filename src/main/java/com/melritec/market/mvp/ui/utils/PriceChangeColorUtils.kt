/*
 * Colors and fills a price change label from the cached quote of a counter. An abnormal trade
 * status shows status text, a no-change status shows a zero rate in text_color_2, and any other
 * status shows the rate colored by its sign against the previous or prior-year close.
 */
package com.melritec.market.mvp.ui.utils

import android.widget.TextView
import appcontext.AppContextHolder
import com.melritec.common.global.constant.CommonConst
import com.melritec.common.quoteCenter.QuoteDataCenter
import com.melritec.common.quoteCenter.QuoteUtils
import com.melritec.common.router.AppRoutes
import com.melritec.common.router.service.AccountService
import com.melritec.market.R
import skin.support.content.res.SkinCompatResources

class PriceChangeColorUtils {

    companion object  {

        const val TYPE_PREV_CLOSE = 1

        const val TYPE_PREV_YEAR_CLOSE = 2

        fun setPriceChangeColor(tvPriceChange: TextView, counterId: String, type: Int = TYPE_PREV_CLOSE) {
            // A counter missing from the quote center leaves the label untouched.
            val stock = QuoteDataCenter.getInstance().getStock(counterId)
            val service: AccountService = AppRoutes.instance.openAccountService().route().navigation() as AccountService

            stock?.let {
                if (QuoteUtils.isAbnormalTradeStatus(stock.trade_status)) {
                    tvPriceChange.setTextColor(SkinCompatResources.getColor(AppContextHolder.getContext(), R.color.text_color_3))
                    tvPriceChange.text = AppContextHolder.getContext().getString(CommonConst.getTradeStatusText(stock.trade_status))
                    // Returning here keeps the status text from being overwritten by a rate below.
                    return
                }

                val lastDone = stock.last_done
                // TYPE_PREV_YEAR_CLOSE selects the prior-year close; any other type value falls
                // back to the previous close.
                val prev = if (type == TYPE_PREV_YEAR_CLOSE) stock.prev_year_close else stock.prev_close
                val tradeStatus = stock.trade_status
                var diff = QuoteUtils.getChangeRate(prev, lastDone)
                val upColor = service.getDefaultColor()
                val downColor = service.getTextColor()
                var isUp = diff > 0

                if (!QuoteUtils.isNoChangeTradeStatus(tradeStatus)) {
                    when {
                        // An exact zero rate takes the accent color, a positive rate the default
                        // color and a negative one the text color, the same mapping as
                        // ChangeColorUtils.
                        diff == 0.0 -> tvPriceChange.setTextColor(service.getAccentColor())
                        isUp -> tvPriceChange.setTextColor(upColor)
                        else -> tvPriceChange.setTextColor(downColor)
                    }
                } else {
                    tvPriceChange.setTextColor(SkinCompatResources.getColor(AppContextHolder.getContext(), R.color.text_color_2))
                    // The shown rate is forced to zero so that it agrees with the neutral color.
                    diff = 0.0
                }

                tvPriceChange.text = QuoteUtils.formatChangeRate(diff)
            }
        }
    }
}
