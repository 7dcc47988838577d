package com.melritec.mdtrade.widget.normal

import android.text.InputFilter
import android.text.Spanned

/**
 * Refuses an edit whose resulting text is a number above [maxValue]. Text that is not a number
 * (empty, "-", ".") passes, so the rules behind it can deal with it.
 */
class MaxValueInputFilter(private val maxValue: Double) : InputFilter {

    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        val result = StringBuilder(dest).replace(dstart, dend, source.subSequence(start, end).toString()).toString()
        val value = result.toDoubleOrNull() ?: return null
        return if (value > maxValue) "" else null
    }
}
