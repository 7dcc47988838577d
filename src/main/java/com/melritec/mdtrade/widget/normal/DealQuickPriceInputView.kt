/*
 * Price input for quick orders that stops automatic price fills once the user has changed the
 * price. userEdited is set by the step buttons and by any text change that the edit text does not
 * report as set by code. While it holds, updateFromFillData and fillPriceFromModel return without
 * touching the price, and reset clears it. initViews also applies titleMode to the title frame.
 */
package com.melritec.mdtrade.widget.normal

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.melritec.android.mdtrade.export.entity.DealFillOriginData
import com.melritec.android.mdtrade.export.entity.DealInfoBean
import com.melritec.trade.R

class DealQuickPriceInputView constructor(
        context: Context, attributeSet: AttributeSet?
) : DealPriceInputView2(context, attributeSet) {
    /**
     * Once the user changes the price by typing or the step buttons, fill data and model prices no
     * longer overwrite it until reset.
     */
    var userEdited = false

    /** "0" shows the title, "1" keeps its space empty, anything else removes it. */
    var titleMode: String? = "0"

    /**
     * A step counts as a user edit even when it leaves the price unchanged.
     */
    override fun decreasePrice(currentInfo: DealInfoBean?) {
        userEdited = true
        super.decreasePrice(currentInfo)
    }

    override fun inflateView(context: Context?): View =
            LayoutInflater.from(context)
                    .inflate(R.layout.market_view_deal_quick_input_price, this, true)

    /**
     * Returns before the base fill, so no part of the fill data reaches this view while userEdited
     * is set.
     */
    override fun updateFromFillData(dealFillOriginData: DealFillOriginData?) {
        if (userEdited) return

        super.updateFromFillData(dealFillOriginData)
    }

    override fun fillPriceFromModel() {
        if (userEdited) return
        super.fillPriceFromModel()
    }

    override fun initViews() {
        super.initViews()
        etInput.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

                /**
                 * edittext不是代码设置的
                 */
                if (!etInput.getIsSetText())
                    userEdited = true
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        // titleMode is read only here, so a value set after initViews has run does not change the
        // title's visibility; the match ignores case.
        findViewById<FrameLayout>(R.id.fl_title).visibility = when {
            "0".equals(titleMode, ignoreCase = true) -> View.VISIBLE
            "1".equals(titleMode, ignoreCase = true) -> View.INVISIBLE
            else -> View.GONE
        }
    }

    override fun increasePrice(currentInfo: DealInfoBean?) {
        userEdited = true
        super.increasePrice(currentInfo)
    }

    override fun reset() {
        super.reset()
        // Cleared after super.reset so the next fill can set the price again.
        userEdited = false
    }
}
