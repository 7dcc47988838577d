package com.melritec.mdtrade.widget.normal

import android.view.View
import android.widget.EditText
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

    /** Tells for each field that [bindInputs] puts on the keyboard whether a touch opens the keyboard. */
    fun interface EditTextFilter {
        fun accept(editText: EditText): Boolean
    }

    /** Puts [inputs] on [keyboard]; a touch opens it on the fields that [filter] accepts. */
    @JvmStatic
    fun bindInputs(keyboard: KeyboardManager?, filter: EditTextFilter, vararg inputs: EditText) {
        for (input in inputs) {
            keyboard?.bind(input, filter.accept(input))
        }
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
