package com.melritec.market.mvp.ui.widget.stockDetail.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.melritec.core.uitls.NumberFormatUtils
import com.melritec.lib.lbcharts.model.HighLightInfo
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The crosshair box of the history-day minute chart: time, price, average price and volume of
 * the highlighted minute.
 */
class HistoryTimelineHighlightView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    fun bindData(counterId: String?, info: HighLightInfo?, priceFormat: DecimalFormat?, amountPrecision: Int) {
        val minute = info?.minute
        if (minute == null) {
            text = ""
            return
        }
        val time = SimpleDateFormat("HH:mm", Locale.US).format(Date(minute.timestamp * 1000L))
        val volume = BigDecimal(minute.amount).setScale(amountPrecision.coerceAtLeast(0), RoundingMode.HALF_UP).toPlainString()
        text = "$time  ${NumberFormatUtils.formatPrice(minute.price, priceFormat)}  " +
            "${NumberFormatUtils.formatPrice(minute.avg_price, priceFormat)}  $volume"
    }
}
