package com.melritec.mdtrade.widget.normal

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/**
 * The text field of the deal page's price and quantity inputs (DealPriceEditText,
 * DealQuantityEditText and the inputs' getInputEt()).
 */
open class DealEditText2 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyleAttr)
