/*
 * A price input that accepts digits and one decimal point, caps values with an input filter, and
 * passes each edit through a text watcher whose rules run in the order they are added. The number
 * of decimals allowed comes from countAfterPoint when it is set. Otherwise
 * TradeOrderHelper.getPriceScale supplies it, from the order's counter, the typed price and
 * bid_sizes.
 */
package com.melritec.mdtrade.widget.normal

import android.content.Context
import android.text.InputFilter
import android.text.InputType
import android.util.AttributeSet
import com.melritec.android.mdtrade.export.entity.DealInfoBean
import com.melritec.android.mdtrade.export.util.TradeOrderHelper
import com.melritec.common.kotlin.extends_.toSafeDouble
import input.rule.EditTextWatcher
import input.rule.LeadingDotRule
import input.rule.MaxValueRule
import input.rule.PrecisionRule
import input.rule.RemoveLeadingZeroRule
import input.rule.ZeroPrefixRule

class DealPriceEditText(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
    DealEditText2(context, attrs, defStyleAttr) {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, -1)

    var dealInfoBean: DealInfoBean? = null

    // 不为空时直接作为小数位数使用
    var countAfterPoint: Int? = null

    /**
     * The scale is looked up from the value currently typed, so it can change while the user
     * types. A null dealInfoBean passes null for both the counter and bid_sizes.
     */
    private fun getCountPoint(): Int {
        countAfterPoint?.let { return it }
        val text = text?.toString()?.toSafeDouble()

        val priceScale = TradeOrderHelper.getPriceScale(
            dealInfoBean?.counterId,
            text,
            dealInfoBean?.bid_sizes
        )

        return priceScale
    }

    init {
        inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
        filters = arrayOf<InputFilter>(MaxValueInputFilter(MAX_PRICE_VALUE))
        addTextChangedListener(EditTextWatcher(this, null).apply {
            addRule(LeadingDotRule())
            addRule(RemoveLeadingZeroRule())
            addRule(ZeroPrefixRule())
            // The rule gets a function reference, not a fixed number, so it can read the decimal
            // count when it runs and pick up later changes to countAfterPoint or dealInfoBean.
            addRule(PrecisionRule(::getCountPoint))
            addRule(MaxValueRule { MAX_PRICE_VALUE })
        })
    }

    companion object {
        /**
         * Both the input filter and the max-value rule use this one limit, so they agree on the
         * ceiling.
         */
        private const val MAX_PRICE_VALUE = 9999999.9999
    }

}
