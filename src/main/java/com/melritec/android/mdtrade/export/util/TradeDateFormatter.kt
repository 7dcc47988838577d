/*
 * Formats an epoch-millisecond timestamp as a date string. It uses an English "MMM d,yyyy" pattern
 * when the app language is English, and otherwise a pattern read from string resources with the
 * Chinese locale. A formatting failure returns an empty string.
 */
package com.melritec.android.mdtrade.export.util

import appcontext.AppContextHolder

import com.melritec.android.mdtrade.export.R
import com.melritec.core.multilingual.LanguageUtils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object TradeDateFormatter {


    /**
     * The resource pattern is read again on every call, and Locale.CHINESE sets the month and
     * weekday names.
     */
    private fun formatDateDefault(time: Long): String {
        return try {
            val date = Date(time)

            // 使用资源中配置的日期格式
            val dateFormat =
                SimpleDateFormat(
                    AppContextHolder.getContext().getString(R.string.trade_date_format_defalut),
                    Locale.CHINESE
                )

            // SimpleDateFormat applies the device's default time zone.
            dateFormat.format(date)// 输出日期
        } catch (ignored: Exception) {
            ""
        }
    }

    private fun formatDateEnglish(time: Long): String {
        return try {
            val date = Date(time)

            // This gives an abbreviated English month with no space after the comma.
            val dateFormat = SimpleDateFormat("MMM d,yyyy", Locale.ENGLISH)
            // 格式化日期对象，使用自定义的格式
            dateFormat.format(date)// 输出日期
        } catch (ignored: Exception) {
            ""
        }
    }

    /**
     * 格式化日期，英文环境使用英文格式
     */
    fun formatDate(time: Long): String {
        // LanguageUtils.isEnglish chooses the pattern on each call.
        return if(LanguageUtils.isEnglish()){
            formatDateEnglish(time)
        }else{
            formatDateDefault(time)
        }
    }
}
