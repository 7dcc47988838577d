/*
 * Edits the order quantity, or the order amount when isAmountMode() is true, and keeps the input
 * text and the current deal model in step in both directions. Typed text arrives through
 * onTextChanged, which routes it to applyAmountInput or applyQuantityInput. These update the model
 * from dealStockManager, run the checks that show tips, and notify dealStockCallback. In the other
 * direction, bindViewModel writes the view model's quantity and amount back into the input, and
 * updateFromFillData seeds it from fill data.
 */
package com.melritec.mdtrade.widget.normal

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.LifecycleOwner
import dealstock.DealStockCallback
import com.melritec.android.mdtrade.export.entity.DealFillOriginData
import com.melritec.android.mdtrade.export.entity.DealInfoBean
import com.melritec.android.mdtrade.export.viewmodel.StockDealViewModel
import com.melritec.common.kotlin.extends_.toBigDecimalSafe
import com.melritec.common.kotlin.extends_.toDoubleOrDefault
import com.melritec.common.tracker.LbTrackerManager
import com.melritec.core.uitls.NumberFormatUtils
import com.melritec.core.uitls.NumberUtils
import com.melritec.mdtrade.utils.TradeHintFormatter
import com.melritec.trade.R
import java.math.BigDecimal

open class DealQuantityInputView2 constructor(
        context: Context, attributeSet: AttributeSet?) : DealQuantityAmountInputBaseView(context, attributeSet), DealStockCallback {
    private var dealDirection: Int?=null

    // Only the first quantity input while locked or auto-submitting delays the max check
    private var clearAfterDelay = true

    /**
     * Picks one tip for amount input. The fractional-minimum tip shows when the text is below
     * fractional_min_amount, the stock supports fractional shares and the model quantity is
     * positive. Otherwise the too-low tip shows when the quantity is zero or less. Otherwise it
     * falls through to checkMaxTip. For example, with a minimum of 5, text 3 and quantity 0.6 give
     * the minimum tip, while text 3 and quantity 0 give the too-low tip. Hidden views and empty
     * text show nothing.
     */
    private fun checkMinAmount(text: String?) {
        if (this.visibility != View.VISIBLE)
            return
        if (!TextUtils.isEmpty(text)) {
            val dealStockModelImpl = dealStockManager.currentModel()
            dealStockModelImpl?.let { model ->
                model.stockInfoData().value?.let {
                    val channelInfo = it.channel_infos
                    val fractMinAmount = channelInfo?.fractional_min_amount
                    var tip = ""
                    if (!TextUtils.isEmpty(fractMinAmount)
                            && text.toBigDecimalSafe() < fractMinAmount.toBigDecimalSafe()
                            && it.isSupportFractionalShares == true
                            && model.quantityData().value.toBigDecimalSafe() > BigDecimal.ZERO) {
                        tip = String.format(context.getString(R.string.trade_min_amount_s), fractMinAmount)
                    } else if (model.quantityData().value.toBigDecimalSafe() <= BigDecimal.ZERO) {
                        tip = context.getString(R.string.trade_input_amount_too_low)
                    }
                    if (!TextUtils.isEmpty(tip)) showTip(tip)
                    else checkMaxTip()
                }
            }
        }

    }

    override fun onTextChanged(text: String?) {
        if (isAmountMode()) applyAmountInput(text) else applyQuantityInput(text)
    }

    override fun bindViewModel(viewModel: StockDealViewModel?, owner: LifecycleOwner) {
        super.bindViewModel(viewModel, owner)
        // Quantity from the view model is written in only in quantity mode and never for deal type
        // GT, and the inequality check leaves the field alone when it already shows the value.
        viewModel?.quantityData().let {
            it?.observe(owner) { text ->
                val model = dealStockManager.currentModel()
                val typeStr = model?.dealInfo()?.dealType
                if ("GT" != typeStr && inputEt.text.toString() != text && !isAmountMode()) inputEt.setText(text)
            }
        }
        viewModel?.amountData().let {
            it?.observe(owner) { text ->
                if (inputEt.text.toString() != text && isAmountMode()) inputEt.setText(text)
            }
        }
        viewModel?.priceData().let {
            it?.observe(owner) {
                if (isAmountMode()) {
                    val dealModel = dealStockManager.currentModel()
                    dealModel?.updateAmount(dealStockManager.currentDealInfo().submitted_price, true)
                }
            }
        }
    }

    override fun stepQuantityDown(currentDealInfo: DealInfoBean?) {
        if (isAmountMode()) {
            // In amount mode the value steps down by 1 and is clamped at zero, so 0.5 becomes 0
            // rather than -0.5.
            val tempValue = NumberUtils.subtract(currentValue.toString(), "1")
            currentValue = if (tempValue < 0) 0.toDouble() else tempValue
            return
        }
        super.stepQuantityDown(currentDealInfo)
    }

    override fun onQuantityChanged(qty: Double?) {
        setQuantityValue(qty!!)
    }

    override fun inflateView(context: Context?): View {
        return LayoutInflater
                .from(context).inflate(R.layout.market_view_deal_input_qty2, this, true)
    }

    override fun onAmountChanged(value: Double?) {
        setAmountValue(value!!)
    }

    override fun updateFromFillData(dealFillOriginData: DealFillOriginData?) {
        // The base fill runs first, and the branches below may then override the input depending
        // on deal type and mode.
        super<DealQuantityAmountInputBaseView>.updateFromFillData(dealFillOriginData)
        dealFillOriginData?.let { fillData ->
            if ("GT" == fillData.dealType) {
                // For deal type GT, direction 1 takes the grid buy quantity and direction 2 the
                // grid sell quantity; a null or other direction leaves the base fill in place.
                if (dealDirection ==1 && !TextUtils.isEmpty(fillData.mGridInputBuyQty)) {
                    fillData.mGridInputBuyQty?.let { setValueStripTrailingZeros(it.toDoubleOrDefault()) }
                }
                if (dealDirection==2 && !TextUtils.isEmpty(fillData.mGridInputSellQty)) {
                    fillData.mGridInputSellQty?.let { setValueStripTrailingZeros(it.toDoubleOrDefault()) }
                }
            } else if (isAmountMode()) {
                if (!TextUtils.isEmpty(dealFillOriginData.submitPrice)) {
                    inputEt.setText(dealFillOriginData.submitPrice)
                }
            } else if (!TextUtils.isEmpty(dealFillOriginData.qty)) {
                dealFillOriginData.qty?.let { setValueStripTrailingZeros(it.toDoubleOrDefault()) }
            }
        }
    }

    open fun setQuantityValue(value: Double) {
        setValueStripTrailingZeros(value)
        afterValueChanged()
    }

    open fun setAmountValue(value: Double) {
        setValue(value)
        afterValueChanged()
    }

    fun applyAmountInput(text: String?) {
        val dealModel = dealStockManager.currentModel()
        // Text that already equals the model's current amount skips the model update and the
        // minimum check, but the callback is still notified.
        if (text == dealModel?.currentAmount()) {
            dealStockCallback?.onValueUpdated()
            return
        }
        text?.let { dealStockManager.currentModel()?.updateAmount(it) }
        checkMinAmount(text)
        dealStockCallback?.onValueUpdated()
    }

    override fun getDecimalCount(): Int {
        return if (isAmountMode()) {
            2
        } else super.getDecimalCount()
    }

    override fun getValueStr(): String? {
        if (isAmountMode()) {
            // The 1e-9 nudge keeps a double stored just under its decimal value, such as 0.29 held
            // as 0.28999..., from formatting below that value at two places.
            return NumberFormatUtils.format(currentValue + 1e-9, NumberFormatUtils.pattern(getDecimalCount()))
        }
        return super.getValueStr()
    }

    fun applyQuantityInput(text: String?) {
        val dealModel = dealStockManager.currentModel()
        // As with amounts, unchanged text only notifies the callback, so it is neither tracked nor
        // sent to the model.
        if (text == dealModel?.currentQuantity()) {
            dealStockCallback?.onValueUpdated()
            return
        }
        val currentInfo = dealStockManager.currentDealInfo()
        trackQuantityInput(text)
        text?.let { dealStockManager.currentModel()?.updateQuantity(it, direction = dealDirection) }
        // Only the delayed runnable clears clearAfterDelay, and nothing in this class sets it
        // back, so after the first delayed check every later input checks right away.
        if ((dealStockManager.isLocked() || dealStockManager.isAutoSubmit()) && clearAfterDelay) {
            postDelayed({
                checkMaxTip()
                clearAfterDelay = false
            }, 500)
        } else {
            checkMaxTip()
        }
        // On the immediate path the odd-lot tip is shown after the max check, but when the check
        // is delayed the odd-lot tip comes first.
        if (TradeHintFormatter.isValidOddLot(text, currentInfo.dealType, currentInfo.quantityStep)) {
            showTip(context.getString(R.string.market_need_show_odd_qty))
        }
        dealStockCallback?.onValueUpdated()
    }

    fun updateHintString() {
        // Amount mode uses a fixed hint; in quantity mode a null hint from the provider leaves the
        // current hint unchanged.
        if (isAmountMode()) {
            setHintString(context.getString(R.string.market_please_input_amount))
            return
        }
        val hintString = dealStockManager.hintProvider().hintText()
        hintString?.let { setHintString(it) }
    }

    override fun refreshLabels() {
        // Calls the DealStockCallback default rather than the base view's, then rebuilds the hint,
        // title and decimal format for the current mode.
        super<DealStockCallback>.refreshLabels()
        updateHintString()
        titleTv.setText(if (isAmountMode()) R.string.market_amount else R.string.market_deal_amount)
        updateDecimalFormat()
    }

    override fun onManualChanged(isChangeByManual: Boolean) {
        super<DealQuantityAmountInputBaseView>.onManualChanged(isChangeByManual)
        updateHintString()
        if (isAmountMode()) {
            dealStockManager.currentModel()?.updateAmount(inputEt.text.toString(), true)

        }
    }

    /**
     * Records a tracker event with the raw text and reports the input to dealStockCallback; it is
     * reached only for quantity text that differs from the model.
     */
    protected fun trackQuantityInput(text: String?) {
        LbTrackerManager.trackEvent("70000", 7, text)
        dealStockCallback?.onTrackInput("输入数量")
    }

    override fun onRefreshData(isRefresh: Boolean?) {
        super<DealStockCallback>.onRefreshData(isRefresh)
        updateHintString()
    }

    fun setDealDirection(direction: Int?) {
        dealDirection = direction
    }

    override fun increaseQuantity(currentDealInfo: DealInfoBean?) {
        // Amount mode adds 1 with no upper bound, while quantity steps are left to the base view.
        if (isAmountMode()) {
            currentValue = NumberUtils.add(currentValue.toString(), "1")
        } else {
            super.increaseQuantity(currentDealInfo)
        }
    }

}
