package com.melritec.wealth.mvp.ui.dialog

import android.app.Dialog
import android.os.Bundle
import android.text.InputType
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import com.melritec.common.global.entity.StockHold
import com.melritec.wealth.R
import java.math.BigDecimal

/**
 * Edits the quantity the margin calculator sells of one holding. The quantity must be a whole
 * number of lots and at most the available quantity; a valid one is handed back as the fragment
 * result "CalculatorEditNumDialog.result" (counter_id, quantity).
 */
class CalculatorEditNumDialog : DialogFragment() {
    companion object {
        const val RESULT_KEY = "CalculatorEditNumDialog.result"

        fun newInstance(stock: StockHold, quantity: String, lotSize: String): CalculatorEditNumDialog =
            CalculatorEditNumDialog().apply {
                arguments = bundleOf("counter_id" to stock.counter_id, "available" to stock.available_quantity,
                    "quantity" to quantity, "lot_size" to lotSize)
            }

        /** null when valid, else the message's string id. */
        fun check(quantity: BigDecimal?, available: BigDecimal, lotSize: BigDecimal): Int? = when {
            quantity == null || quantity.signum() <= 0 -> R.string.wealth_calculator_quantity_invalid
            quantity.abs() > available.abs() -> R.string.wealth_calculator_quantity_over
            lotSize.signum() > 0 && quantity.remainder(lotSize).signum() != 0 -> R.string.wealth_calculator_quantity_lot
            else -> null
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()
        val input = EditText(requireContext()).apply {
            id = R.id.wealth_calculator_quantity_input
            inputType = InputType.TYPE_CLASS_NUMBER
            setText(args.getString("quantity")?.removePrefix("-"))
        }
        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.wealth_calculator_quantity_title)
            .setView(input)
            .setNegativeButton(android.R.string.cancel, null)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                val quantity = input.text.toString().toBigDecimalOrNull()
                val error = check(quantity, args.getString("available")?.toBigDecimalOrNull() ?: BigDecimal.ZERO,
                    args.getString("lot_size")?.toBigDecimalOrNull() ?: BigDecimal.ONE)
                if (error != null) {
                    Toast.makeText(requireContext(), error, Toast.LENGTH_SHORT).show()
                } else {
                    parentFragmentManager.setFragmentResult(RESULT_KEY,
                        bundleOf("counter_id" to args.getString("counter_id"), "quantity" to quantity!!.toPlainString()))
                }
            }
            .create()
    }
}
