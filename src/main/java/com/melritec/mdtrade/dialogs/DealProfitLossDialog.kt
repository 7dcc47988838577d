package com.melritec.mdtrade.dialogs

import android.app.Activity
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import callback.DataCallback
import callback.RequestCallback
import com.melritec.android.mdtrade.export.api.MdTradeApi
import com.melritec.common.global.entity.StockDetail
import com.melritec.common.quoteCenter.QuoteDataCenter
import com.melritec.common.utils.ToastUtils
import com.melritec.trade.R

/**
 * Take profit / stop loss for a holding (MdTradeService.openTradePage, after the trade password):
 * the quantity (the holding's by default) and the two trigger prices; each price entered becomes a
 * conditional sell order (/v1/trade/conditions) that sells at that price once it is touched.
 */
class DealProfitLossDialog(
    hostActivity: Activity? = null,
    counterId: String? = null,
    defaultQuantity: String? = null
) : DialogFragment() {
    init {
        // In the arguments, so a dialog made again (rotation, a restored process) keeps them.
        arguments = bundleOf("counter_id" to counterId, "default_quantity" to defaultQuantity)
    }

    private val counterId get() = arguments?.getString("counter_id")
    private val defaultQuantity get() = arguments?.getString("default_quantity")

    private lateinit var quantityInput: EditText
    private lateinit var profitPriceInput: EditText
    private lateinit var lossPriceInput: EditText

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val root = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        val title = TextView(context)
        root.addView(title)
        // The holding's stock name, from its quote detail.
        QuoteDataCenter.getInstance().getStockDetail(counterId, object : DataCallback<StockDetail>() {
            override fun onSuccess(data: StockDetail?) {
                title.text = data?.stock_name ?: counterId
            }

            override fun onFailure(failMessage: String?, failCode: Int) {
                title.text = counterId
            }
        })
        quantityInput = decimalInput(root, R.string.deal_profit_loss_quantity).apply { setText(defaultQuantity) }
        profitPriceInput = decimalInput(root, R.string.deal_profit_loss_take_profit)
        lossPriceInput = decimalInput(root, R.string.deal_profit_loss_stop_loss)
        root.addView(Button(context).apply {
            setText(R.string.deal_profit_loss_confirm)
            setOnClickListener { submit() }
        })
        return root
    }

    private fun decimalInput(root: LinearLayout, hint: Int): EditText = EditText(root.context).apply {
        setHint(hint)
        inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
        root.addView(this)
    }

    private fun submit() {
        val quantity = quantityInput.text.toString()
        // A price sent or accepted is locked, so a second confirm sends only the ones still open or failed.
        val inputs = listOf(profitPriceInput, lossPriceInput).filter { it.isEnabled && it.text.isNotEmpty() }
        if (inputs.isEmpty()) {
            ToastUtils.showToast(R.string.deal_profit_loss_enter_price)
            return
        }
        var pending = inputs.size
        for (input in inputs) {
            val price = input.text.toString()
            input.isEnabled = false
            MdTradeApi.api().submitOrder(counterId, "LIT", price, quantity, "2", null, "Day", price, false)
                .enqueue(object : RequestCallback<Void> {
                    override fun onReqSuccess(result: Void?) {
                        if (--pending == 0 && isAdded) {
                            ToastUtils.showToast(R.string.deal_profit_loss_done)
                            dismissAllowingStateLoss()
                        }
                    }

                    override fun onReqFailed(code: Int, message: String?) {
                        input.isEnabled = true
                        ToastUtils.showToast(message ?: "")
                    }
                })
        }
    }
}
