/*
 * A quantity input that caps values with an input filter and passes each edit through a text
 * watcher whose rules run in the order they are added, including upper and lower bounds. It sets
 * no inputType of its own, so the keyboard type comes from the parent class or the layout.
 */
package com.melritec.mdtrade.widget.normal

import android.content.Context
import android.text.InputFilter
import android.util.AttributeSet
import input.rule.EditTextWatcher
import input.rule.LeadingDotRule
import input.rule.MaxValueRule
import input.rule.MinValueRule
import input.rule.RemoveLeadingZeroRule
import input.rule.ZeroPrefixRule

class DealQuantityEditText(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
    DealEditText2(context, attrs, defStyleAttr) {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, -1)

    /**
     * These fields are declared before the init block, so they are set before the rules capture
     * them. The rule lambdas read them when they run.
     */
    private val maxValue = MAX_QUANTITY_VALUE
    private val minValue = 0.0

    init {
        filters = arrayOf<InputFilter>(MaxValueInputFilter(MAX_QUANTITY_VALUE))
        addTextChangedListener(EditTextWatcher(this, null).apply {
            addRule(LeadingDotRule())
            addRule(RemoveLeadingZeroRule())
            addRule(ZeroPrefixRule())
            addRule(MaxValueRule { maxValue })
            addRule(MinValueRule { minValue })
        })
    }

    companion object {
        /**
         * Both the filter and the max-value rule use this constant, so they agree on the ceiling.
         */
        private const val MAX_QUANTITY_VALUE = 9999999999.0
    }
}
