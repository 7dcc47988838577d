/*
 * Formats change-rate strings with an explicit sign and picks a text color from the sign of the
 * value, taking colors from the account service. It also binds text and color to a TextView,
 * showing a placeholder when the value is empty.
 */
package com.melritec.market.mvvm.ui.widget

import android.widget.TextView
import com.alibaba.android.arouter.utils.TextUtils
import com.melritec.common.kotlin.extends_.toDoubleOrDefault
import com.melritec.common.router.AppRoutes
import com.melritec.common.router.service.AccountService
import com.melritec.core.uitls.NumberUtils2
import com.melritec.market.R

/**
 * 通用的涨跌幅文本处理工具类：
 * - 格式化并为正数添加 '+' 号
 * - 根据正负返回对应颜色值（Int 颜色）
 * - 设置 TextView 的文本与颜色
 */
object RateTextFormatter {

    /**
     * 格式化数值并在非负数前添加正号。
     * @param rate 原始字符串
     */
    fun formatRateWithSign(rate: String?): String? {
        // Null or empty input is returned unchanged, so callers can still tell null from empty.
        return if (rate.isNullOrEmpty()) {
            rate
        } else {
            val dValue = rate.toDoubleOrDefault()
            val formattedDValueStr = NumberUtils2.formatNumber(dValue)!!
            // The sign is judged on the formatted text, so any value that does not format with a
            // leading "-", including zero, gets a "+" prefix.
            if (formattedDValueStr.startsWith("-")) {
                formattedDValueStr
            } else {
                "+$formattedDValueStr"
            }
        }
    }

    /**
     * 根据数值正负返回应使用的颜色。
     * @param value 原始字符串
     * @return 返回 Int 颜色值，可直接用于 textView.setTextColor(int)
     */
    fun getChangeColor(value: String?): Int {
        val changeValue = value.toDoubleOrDefault()
        val accountService = AppRoutes.instance.openAccountService().route().navigation() as AccountService
        // Strictly positive values use the default color and negative ones the text color, while
        // zero falls through to the accent color.
        return when {
            changeValue > 0 -> accountService.getDefaultColor()
            changeValue < 0 -> accountService.getTextColor()
            else -> accountService.getAccentColor()
        }
    }

    /**
     * 设置涨跌幅文本与颜色。
     * - value 为空：显示占位符且使用强调色
     * - 否则仅设置文本与传入的 textColor
     */
    fun bindChangeText(textView: TextView?, value: String?, textColor: Int) {
        textView ?: return
        val resources = textView.resources
        // A null or empty value shows the placeholder in the accent color and ignores the
        // textColor passed in.
        if (TextUtils.isEmpty(value)) {
            val accountService = AppRoutes.instance.openAccountService().route().navigation() as AccountService
            textView.setTextColor(accountService.getAccentColor())
            textView.text = resources.getString(R.string.market_text_placeholder)
        } else {
            textView.text = value
            textView.setTextColor(textColor)
        }
    }
}
