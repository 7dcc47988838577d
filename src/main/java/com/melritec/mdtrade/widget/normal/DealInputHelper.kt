package com.melritec.mdtrade.widget.normal

import android.view.View
import com.melritec.android.mdtrade.export.viewmodel.StockDealViewModel
import com.melritec.common.uiLib.keyboard.KeyboardManager

/**
 * Joins the order form's input views to the page: what a page hears when the user types a
 * quantity or a price.
 */
object DealInputHelper {
    interface Listener {
        fun onQtyChanged(qty: String)

        fun onPriceChanged(price: String)
    }

    /**
     * Puts each input on the trade keyboard and tells [listener] its typed values: a quantity
     * input's as the quantity, any other's as a price. Absent inputs are skipped.
     */
    @JvmStatic
    fun bindAll(page: Any?, keyboard: KeyboardManager?, container: View?, viewModel: StockDealViewModel?, listener: Listener?, vararg inputs: DealBaseInputView?) {
        for (input in inputs) {
            if (input == null) continue
            keyboard?.bind(input.inputEt, true)
            input.setOnValueChangeListener { value ->
                if (input is DealQuantityInputView) listener?.onQtyChanged(value) else listener?.onPriceChanged(value)
            }
        }
    }
}
