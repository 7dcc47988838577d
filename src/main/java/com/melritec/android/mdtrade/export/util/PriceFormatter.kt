/*
 * Turns numeric strings into display text for quantities, prices and price changes, picking a
 * NumberFormatter routine by how many fraction digits the value carries. It also builds a
 * SpannableString that gives the decimal point and the digits after it their own text size. The
 * methods share no state and can be called in any order.
 */
package com.melritec.android.mdtrade.export.util

import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan

import com.melritec.common.kotlin.extends_.toDecimal
import com.melritec.core.uitls.DensityUtils
import com.melritec.core.uitls.NumberFormatter

import java.math.BigDecimal

object PriceFormatter {
    /**
     * Returns the object itself, so calls through instance and calls on PriceFormatter reach the
     * same code.
     */
    val instance: PriceFormatter get() = this


    /**
     * 按去掉末尾0后的小数位数格式化数量，无法格式化时返回 --
     */
    fun formatQuantity(quantity: String?): String {
        var result = "--"
        if (!quantity.isNullOrEmpty()) {
            try {
                // Trailing zeros are stripped so that the scale counts only significant digits, as
                // in "12.500" to "12.5" with scale 1. The value goes through toPlainString and is
                // parsed again because "100" strips to 1E+2, whose scale is -2; the plain form
                // "100" has scale 0.
                val plain = BigDecimal(quantity).stripTrailingZeros().toPlainString()
                val scale = BigDecimal(plain).scale()
                // A scale of 0 formats as an integer, a scale of 1 or 2 formats with two decimals,
                // and a larger scale formats with several decimals. The first two branches get the
                // raw input, and the last gets the stripped string.
                result = if (scale == 0) {
                    NumberFormatter.formatInteger(quantity)
                } else if (scale <= 2) {
                    NumberFormatter.formatTwoDecimals(quantity)
                } else {
                    NumberFormatter.formatMultiDecimals(plain)
                }
            } catch (e: Exception) {
                // A string that BigDecimal cannot parse ends up here, and result stays "--".
                e.printStackTrace()
            }
        }
        return result
    }

    /**
     * 格式化价格
     */
    fun formatPrice(priceValue : String?)  :String {
        // A null price gives "0.00", not the "--" that formatQuantity returns.
        if (priceValue == null){
            return "0.00"
        }
        val price = priceValue.toDecimal()
        // compareTo is used instead of equals so that "0", "0.000" and other scales of zero all
        // count as zero.
        if (BigDecimal.ZERO.compareTo(price) == 0){
            return "0.00"
        }
        val fractionDigits = NumberFormatter.decimalPlaces(priceValue)
        return if (fractionDigits <= 2){
            NumberFormatter.formatTwoDecimals(priceValue)
        }else {
            NumberFormatter.formatMultiDecimals(priceValue)
        }

    }


    /**
     * 格式化涨跌额
     */
    fun formatChange(changeValue:String?): String {
        if (changeValue == null){
            return "0.00"
        }
        val price = changeValue.toDecimal()
        if (BigDecimal.ZERO.compareTo(price) == 0){
            return "0.00"
        }
        // A change is always formatted with two decimals, whatever its input precision.
        val result = NumberFormatter.formatTwoDecimals(changeValue)

        // A "+" is added only to positive values whose raw text does not already start with one,
        // so "1.5" gets a "+" in front of its formatted form. Negative values are left as
        // formatted.
        return if (price >  BigDecimal.ZERO && !changeValue.startsWith("+")){
            "+${result}"
        }else{
            result
        }
    }

    // --- 富文本 ---

    /**
     * 把数字文本中的小数点及其后面部分设置为指定字号大小。
     */
    fun applyDecimalSizeSpan(
        text: String?,
        sizePx: Float
    ): SpannableString {
        // A null text gives an empty, unstyled span.
        val txt = text ?: return SpannableString("")
        val idx = txt.indexOf(".")
        // Text with no decimal point is returned without a size span.
        if (idx == -1) return SpannableString(txt)
        val span = SpannableString(txt)
        // The span runs from the '.' to the end, so "12.34" with idx 2 covers ".34". The size is
        // converted through DensityUtils.toPx first, and the exclusive flags keep text inserted at
        // the edges out of the span.
        span.setSpan(
            AbsoluteSizeSpan(DensityUtils.toPx(sizePx)),
            idx,
            txt.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return span
    }
}
