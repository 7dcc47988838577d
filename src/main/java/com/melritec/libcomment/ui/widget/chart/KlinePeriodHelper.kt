/*
 * Chooses the chart period from the age of the first K-line: 30 days or fewer gives 1M, and 31 to
 * 180 days gives 6M. Anything older gives 1Y, as do a null or empty string and a value that parses
 * to zero.
 */
package com.melritec.libcomment.ui.widget.chart

import android.text.TextUtils
import com.melritec.common.kotlin.extends_.parseLongOrZero
import com.melritec.core.uitls.DateUtils
import kotlin.jvm.JvmStatic

object KlinePeriodHelper {
    const val PERIOD_1M = "1M"
    const val PERIOD_6M = "6M"
    const val PERIOD_1Y = "1Y"

    @JvmStatic
    fun getKlinePeriod(firstKlineTimestampStr: String?): String {
        var firstKlineTimestamp = 0L
        if (!TextUtils.isEmpty(firstKlineTimestampStr)) {
            if (firstKlineTimestampStr != null) {
                firstKlineTimestamp = firstKlineTimestampStr.parseLongOrZero()
            }

            if (firstKlineTimestamp != 0L) {
                // 时间戳转换
                if (DateUtils.isSecondTimestamp(firstKlineTimestamp)) {
                    // A timestamp that DateUtils judges to be in seconds is scaled to milliseconds
                    // so it compares with System.currentTimeMillis(); for example, 1700000000
                    // becomes 1700000000000.
                    firstKlineTimestamp *= 1000
                }

                val dayDiff: Int =
                    DateUtils.getDayDiff(firstKlineTimestamp, System.currentTimeMillis())
                if (dayDiff <= 30) {
                    return PERIOD_1M
                } else if (dayDiff <= 180) {
                    return PERIOD_6M
                }
            }
        }

        return PERIOD_1Y
    }
}
