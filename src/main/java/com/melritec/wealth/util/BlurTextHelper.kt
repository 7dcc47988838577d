package com.melritec.wealth.util

import android.content.Context
import android.content.ContextWrapper
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.melritec.wealth.R
import textstyle.ViewTextHelper

/**
 * Writes amounts the way the wealth screens show them: masked while amounts are hidden, incomes
 * coloured by their sign; and finds the fragment manager behind a context.
 */
class BlurTextHelper private constructor() {
    companion object {
        const val MASK = "****"

        @JvmField
        val instance = this

        @JvmField
        val INSTANCE = this

        /** The text, or the mask while amounts are hidden. */
        @JvmStatic
        fun applyBlur(textView: TextView?, text: String?) = ViewTextHelper.setBlurText(textView, text ?: "")

        @JvmStatic
        fun setBlurText(textView: TextView?, text: String?) = applyBlur(textView, text)

        /** Rise colour above zero, fall colour below, the normal one at zero. */
        @JvmStatic
        fun applyIncomeColor(textView: TextView?, value: Double) {
            val view = textView ?: return
            val color = when {
                value > 0 -> R.color.wealth_income_rise
                value < 0 -> R.color.wealth_income_fall
                else -> R.color.wealth_income_flat
            }
            view.setTextColor(ContextCompat.getColor(view.context, color))
        }

        /** The signed amount, masked while amounts are hidden, in its colour. */
        @JvmStatic
        fun applyIncome(textView: TextView?, value: Double) {
            applyBlur(textView, (if (value > 0) "+" else "") + String.format("%.2f", value))
            applyIncomeColor(textView, value)
        }

        @JvmStatic
        fun findFragmentManager(context: Context?): FragmentManager? {
            var current = context
            while (current is ContextWrapper) {
                if (current is FragmentActivity) {
                    return current.supportFragmentManager
                }
                current = current.baseContext
            }
            return null
        }

        @JvmStatic
        fun getFragmentManager(context: Context?): FragmentManager? = findFragmentManager(context)
    }
}
