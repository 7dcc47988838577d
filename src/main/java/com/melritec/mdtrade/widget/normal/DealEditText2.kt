package com.melritec.mdtrade.widget.normal

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView.BufferType
import androidx.appcompat.widget.AppCompatEditText

/**
 * The text field of the deal page's price and quantity inputs (DealPriceEditText,
 * DealQuantityEditText and the inputs' getInputEt()).
 */
open class DealEditText2 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyleAttr) {

    /**
     * True while text is being set by code (setText), or from markSetText until the next setText
     * ends: text watchers read it to tell such text from typing.
     */
    private var isSetText = false

    fun markSetText() {
        isSetText = true
    }

    fun getIsSetText(): Boolean = isSetText

    override fun setText(text: CharSequence?, type: BufferType?) {
        isSetText = true
        try {
            super.setText(text, type)
        } finally {
            isSetText = false
        }
    }
}
