/*
 * A trade-form input that takes either a share quantity or a money amount. It reads its state
 * through dealStockInterface: the view model, the deal info, the keyboard manager and the order
 * config. The view model's input-amount LiveData holds the current mode. The user can flip it by
 * clicking the title only when the view model enables the switch and outSupportQtyAmountCut is
 * set. updateFromFillData also sets it from the stored preference. The operation icon opens a
 * popup with an amount or a quantity picker, and a pick comes back through onAmountSelected or
 * onQuantitySelected into the field. A deal type of "ODD" switches the view to odd lots.
 */
package com.melritec.mdtrade.widget.normal

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LifecycleOwner
import com.melritec.android.mdtrade.export.entity.DealFillOriginData
import com.melritec.android.mdtrade.export.entity.DealInfoBean
import com.melritec.android.mdtrade.export.util.DealInputModeStore
import com.melritec.android.mdtrade.export.util.TradeOrderHelper
import com.melritec.android.mdtrade.export.viewmodel.StockDealViewModel
import com.melritec.common.kotlin.extends_.toSafeBigDecimal
import com.melritec.common.quoteCenter.QuoteCounterHelper
import com.melritec.common.router.AppRoutes
import com.melritec.common.uiLib.keyboard.KeyboardManager
import com.melritec.common.utils.PopupHelper
import com.melritec.common.utils.SoftInputHelper
import com.melritec.core.uitls.DimenUtils
import com.melritec.mdtrade.utils.TradeHintFormatter
import com.melritec.trade.R
import com.melritec.trade.databinding.MarketViewPopupWarehouse2Binding
import java.math.BigDecimal
import skin.support.content.res.SkinCompatResources
import textstyle.ViewTextHelper
import unnamed.hide
import unnamed.show
import warehouse.WarehouseLinkSetting

/**
 * 交易页面---数量输入基类
 */
open class DealQuantityAmountInputBaseView constructor(
    context: Context,
    attributeSet: AttributeSet?
) : DealQuantityInputView(context, attributeSet) {

    /**
     * 面板数量切换支持基类 当前是否显示数量/金额 用于切换
     */
    var outSupportQtyAmountCut = false

    /**
     * 期权页只需要隐藏展示，不显示数据
     */
    var showOptionsQtyDisplayStr = true

    /** 是否显示最大数量提示 */
    var showMaxTip = true

    /** The form this input belongs to: its view model and its order. */
    inner class DealStockManager {
        fun currentModel(): StockDealViewModel? = dealStockInterface?.getViewModel()

        fun currentDealInfo(): DealInfoBean = dealStockInterface.getDealInfoBean()

        /**
         * A missing interface counts as unlocked.
         */
        fun isLocked(): Boolean = dealStockInterface?.isDealLocked() == true

        /** The form has no auto-submitting mode in the tree. */
        fun isAutoSubmit(): Boolean = false

        fun hintProvider(): DealStockManager = this

        /** "At least" the counter's lot (the smallest quantity the order takes). */
        fun hintText(): String? = currentModel()?.let {
            // The minimum is formatted without trailing zeros or an exponent. For example, 100.0
            // becomes "100", not "100.0" or "1E+2". With no view model there is no hint.
            context.getString(R.string.market_least_input_quantity, BigDecimal.valueOf(it.getMinTradeNumber(false)).stripTrailingZeros().toPlainString())
        }
    }

    /**
     * The manager is an inner class, so it always reads this view's current dealStockInterface and
     * caches nothing.
     */
    protected val dealStockManager = DealStockManager()

    /** Whether the input takes an amount (the view model's amount mode) instead of a quantity. */
    fun isInputAmount(): Boolean = dealStockInterface?.getViewModel()?.getInputAmountMode()?.value == true

    fun isAmountMode(): Boolean = isInputAmount()

    /** The input follows the order again: its limits, decimals and step buttons. */
    fun refreshDealInfo(dealInfoBean: DealInfoBean?) {
        // A null deal info leaves the last binding in place.
        dealInfoBean?.let { bindDealInfo(it) }
    }

    /** Round lots (the plus/minus and hint follow the lot) or odd lots (ODD orders). */
    var roundLotMode = true
        private set

    /**
     * updateUnitMode sets the lot mode through this method, based on the deal type.
     */
    fun setRoundLotMode(roundLot: Boolean) {
        roundLotMode = roundLot
    }

    /** Told when the input opens its popup; by default the form's keyboard closes. */
    interface DealPanelListener {
        fun onPopupShow()
    }

    /**
     * If you replace this listener, the form's keyboard no longer closes when the popup opens,
     * unless the new listener closes it.
     */
    var dealPanelListener: DealPanelListener = object : DealPanelListener {
        override fun onPopupShow() {
            dealStockInterface?.getKeyboardManager()?.hide()
        }
    }

    /** A quantity or an amount picked in the position popup fills the input. */
    open fun onQuantityChanged(qty: Double?) {
        // A picked quantity goes through setValueStripTrailingZeros, while a picked amount uses
        // setValue below.
        qty?.let { setValueStripTrailingZeros(it) }
    }

    open fun onAmountChanged(value: Double?) {
        value?.let { setValue(it) }
    }

    /**
     * These two are the selection callbacks given to the popup's picker views.
     */
    fun onQuantitySelected(qty: Double) = onQuantityChanged(qty)

    fun onAmountSelected(amount: Double) = onAmountChanged(amount)

    /** After a value is set from outside the keyboard, the upper limit is checked again. */
    protected fun afterValueChanged() = checkMaxTip()

    override fun onCounterChanged(counterId: String?, stockName: String?, direction: String?) {
        super.onCounterChanged(counterId, stockName, direction)
        // A new counter can change whether the operation icon is allowed, so the icon is checked
        // again.
        updateOperationVisibility(true)
    }

    override fun updateOperationVisibility(defaultShow: Boolean) {
        // For counters that must hide the operation, or TN-market counters, the icon is hidden and
        // super is skipped. Otherwise super is called with true, whatever defaultShow was.
        if (dealStockInterface != null && (QuoteCounterHelper.shouldHideDealOperation(dealStockInterface
                .counterId) || TradeOrderHelper.isTnMarket(dealStockInterface.counterId))
        ) {
            ivDealOperation.visibility = View.GONE
            return
        }
        super.updateOperationVisibility(true)
    }

    override fun initViews() {
        super.initViews()
        // These settings let the view itself hold focus.
        isFocusable = true
        isFocusableInTouchMode = true
        refreshDealInfo(dealStockInterface.getDealInfoBean())
        updateOperationVisibility(true)
    }

    override fun onManualChanged(manualChanged: Boolean) {
        super.onManualChanged(manualChanged)
        // A manual change refreshes with refreshAll false; any other change refreshes with true.
        // The unit mode is then checked again for the deal type.
        onRefreshAll(!manualChanged)
        updateUnitMode()
    }

    override fun setEnable(enable: Boolean) {
        super.setEnable(enable)
        // The input field is enabled and disabled together with the view.
        setInputEnable(enable)
    }

    override fun showPopupList(dealInfoBean: DealInfoBean?) {
        // The listener runs first, so the keyboard is already closed when the popup is anchored to
        // the operation icon.
        dealPanelListener.onPopupShow()
        popupWindow = PopupHelper.showPopup(ivDealOperation, createPopupContent(), DimenUtils.dp2px(8f))
    }

    @SuppressLint("SetTextI18n")
    private fun createPopupContent(): View {
        // The layout is inflated with no parent and is not attached. Only clContainer is returned
        // for the popup.
        val binding: MarketViewPopupWarehouse2Binding = DataBindingUtil.inflate(
            LayoutInflater.from(
                context
            ), R.layout.market_view_popup_warehouse2, null, false
        )
        ViewTextHelper.applyTextStyle(binding.tvTitle)
        val element: WareHousePopupBaseView
        // The picker is chosen by the mode at the moment the popup opens. Switching mode
        // afterwards does not replace it.
        if (isInputAmount()) {
            element = WareHousePopupAmountView(binding.root.context)
            element.bind(dealStockInterface, { popupWindow?.dismiss() }, { it: Double ->
                onAmountSelected(
                    it
                )
            })
        } else {
            element = WareHousePopupNumView(binding.root.context)
            element.bind(dealStockInterface, { popupWindow?.dismiss() }, { it: Double ->
                onQuantitySelected(
                    it
                )
            })
        }
        // In amount mode the display string is always appended after " / ". In quantity mode, an
        // empty display string leaves just the by-quantity title.
        if (isInputAmount()) {
            binding.tvTitle.text = context.getString(R.string.market_to_buy_amount) + " / " + element.getQtyDisplayStr(dealStockInterface)
        } else {
            val qtyDisplayStr = element.getQtyDisplayStr(dealStockInterface)
            if (!TextUtils.isEmpty(qtyDisplayStr)) {
                binding.tvTitle.text = context.getString(R.string.comm_by_qty) + " / " + qtyDisplayStr
            } else {
                binding.tvTitle.text = context.getString(R.string.comm_by_qty)
            }
        }
        binding.flContainer.addView(element, ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        binding.ivSetting.setOnClickListener {
            // The popup closes before the settings page is opened.
            popupWindow?.dismiss()
            AppRoutes.instance.openTradePreferenceSetting().navigate()
        }
        val viewModel = dealStockInterface?.getViewModel()
        // The link switch appears only when the view model allows it. Otherwise its row is removed
        // from the layout.
        if (viewModel != null && viewModel.showWarehouseLinkSwitch()) {
            binding.layoutSwitch.visibility = View.VISIBLE
            // The saved state is set before this code adds its listener, so that listener does not
            // fire for the initial value.
            binding.cbSwitch.setCheckedSilent(WarehouseLinkSetting.isLinked())
            // A toggle saves the setting, then reloads the picker with the form's lifecycle owner.
            // It then asks the view model to recompute the quantity for the current deal type.
            binding.cbSwitch.setOnCheckedChangeListener { buttonView: CompoundButton?, isChecked: Boolean ->
                WarehouseLinkSetting.setLinked(
                    isChecked
                )
                val model = dealStockInterface?.getViewModel()
                element.refresh(baseViewLifecycleOwner)
                model?.let { it.refreshDealQuantity(dealStockInterface.getDealInfoBean().dealType) }
            }
        } else {
            binding.layoutSwitch.visibility = View.GONE
        }
        return binding.clContainer
    }

    override fun canDeal(): Boolean {
        return dealStockInterface.canDeal()
    }

    override fun bindViewModel(viewModel: StockDealViewModel?, baseViewLifecycleOwner: LifecycleOwner) {
        super.bindViewModel(viewModel, baseViewLifecycleOwner)
        // Support needs both the LiveData value and outSupportQtyAmountCut. The flag is read only
        // when a value arrives, so a later change to it waits for the next emission.
        viewModel?.getQtyAmountCutEnabled()?.observe(baseViewLifecycleOwner,
            androidx.lifecycle.Observer { amountChecked: Boolean ->
            setQtyAmountCutSupport(amountChecked && outSupportQtyAmountCut)
        })
    }

    /**
     * 支持时点击标题可在数量/金额输入之间切换
     */
    private fun setQtyAmountCutSupport(support: Boolean) {
        if (support) {
            tvTitle.setCompoundDrawablesRelativeWithIntrinsicBounds(
                null, null, SkinCompatResources.getDrawable(
                    context,
                    R.mipmap.trade_change_account
                ), null
            )
            // The order matters. The soft input is hidden and the field cleared, the mode is
            // flipped in the view model, and the choice is saved for updateFromFillData to read
            // later. The field is then cleared again.
            tvTitle.setOnClickListener {
                SoftInputHelper.hideSoftInput(etInput)
                etInput.setText("")
                val isAmount = !isInputAmount()
                setIsInputAmountValue(isAmount)
                DealInputModeStore.setAmountMode(isAmount)

                //点击切换单位时,清除输入框内容
                etInput.setText("")

                // 重新触发焦点事件，更新数量，金额输入面板
                val keyboardManager: KeyboardManager? = dealStockInterface.getKeyboardManager()
                // The focus listener is called by hand only while the form's keyboard is showing,
                // so the keyboard can switch to the panel for the new mode.
                if (keyboardManager != null && keyboardManager.isShown()) {
                    etInput.requestFocus()
                    etInput.onFocusChangeListener
                        .onFocusChange(etInput, etInput.isFocused)
                }
            }
        } else {
            tvTitle.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
            tvTitle.setOnClickListener(null)
            // When switching is no longer supported, amount mode falls back to quantity. Quantity
            // mode is left as it is.
            if (isInputAmount()) {
                setIsInputAmountValue(false)
            }
        }
    }

    override fun applySkin() {
        super.applySkin()
        // A skin change also checks the lot mode again.
        updateUnitMode()
    }

    fun updateUnitMode() {
        dealStockInterface?.let {
            // The comparison ignores case, so "odd" or "Odd" gives odd lots. Any other deal type
            // gives round lots.
            if (it.getDealInfoBean().dealType.equals("ODD", true)) {
                setRoundLotMode(false)
            } else setRoundLotMode(true)
        }
    }

    override fun updateFromFillData(fillData: DealFillOriginData?) {
        super.updateFromFillData(fillData)
        val model = dealStockInterface?.getViewModel()
        // Amount mode applies only off the option-list and quick-option pages, when the saved
        // preference is amount and switching is enabled. For example, a saved amount preference on
        // OPTION_LIST yields false.
        val outSupport = (model?.getPageType() != StockDealViewModel.PageType.OPTION_LIST && model?.getPageType() != StockDealViewModel.PageType.QUICK_DEAL_OPTION) &&
                DealInputModeStore.isAmountMode() && model?.getQtyAmountCutEnabled()?.value == true
        // False is written as well as true, so a fill that fails these checks resets the input to
        // quantity. With no view model, nothing is written.
        model?.getInputAmountMode()?.value = outSupport && outSupportQtyAmountCut
    }

    override fun onRefreshAll(refreshAll: Boolean?) {
        super.onRefreshAll(refreshAll)
        // The deal info is bound again after the parent refreshes, so limits follow the current
        // order.
        refreshDealInfo(dealStockInterface.getDealInfoBean())
    }

    private fun updateOptionTip() {
        val optionOrder = dealStockInterface.getOrderConfig().isOptionOrder()
        val tvOptionTip = findViewById<TextView>(R.id.tv_option_tip)
        // The tip shows only for option orders, when the interface has not hidden it and
        // showOptionsQtyDisplayStr is true. A null tip text keeps whatever text the view already
        // had.
        if (optionOrder && !dealStockInterface.isOptionTipHidden() && showOptionsQtyDisplayStr) {

            tvOptionTip.show()
            val text = dealStockInterface.getOrderConfig().getOptionTip()
            if (text != null) {
                tvOptionTip.text = text
            }
        } else {
            tvOptionTip.hide()
        }
    }

    override fun resetDecimalFormat() {
        super.resetDecimalFormat()
        // A new decimal format can come with an order change, so the option tip is checked again
        // here.
        updateOptionTip()
    }

    fun setIsInputAmountValue(isInputAmountValue: Boolean) {
        // With no view model this does nothing, and isInputAmount keeps returning false.
        dealStockInterface?.getViewModel()?.getInputAmountMode()?.value = isInputAmountValue
    }

    override fun clearInput() {
        inputEt.setText("")
    }


    /**
     * afterValueChanged calls this method, which shows the tip only for a visible view with
     * non-empty input and showMaxTip on. Subclasses may override it.
     */
    protected open fun checkMaxTip() {
        if (showMaxTip && visibility == View.VISIBLE && !TextUtils.isEmpty(
                etInput.text.toString()
            )) {
            if (shouldShowOverBuyTip()) {
                showTip(
                    TradeHintFormatter.getMaxBuyQuantityTip()
                )
            }
        }
    }

    // 是否需要显示超出上限的提示
    private fun shouldShowOverBuyTip(): Boolean {
        // The tip needs all of these: a view model, the tip enabled in the order config, and an
        // expiry value of exactly 1 (null fails). It also needs a positive margin ratio, a price
        // that parses to zero or more, no positive limit price, and a margin ratio above the
        // price.
        val model = dealStockInterface.getViewModel() ?: return false
        if (!dealStockInterface.getOrderConfig().isMaxTipEnabled()) {
            return false
        }
        val marginRatio: BigDecimal = model.getMarginRatio().value.toSafeBigDecimal()
        val limitPrice: BigDecimal? = model.getLimitPrice().value
        val expiryDate = model.getExpiryDate().value
        // A price string that does not parse becomes null, so the check returns false.
        val price: BigDecimal? = model.getPrice()?.toBigDecimalOrNull()
        if (expiryDate == null || expiryDate != 1) {
            return false
        }
        if (marginRatio.compareTo(BigDecimal.ZERO) <= 0 || price == null || price.compareTo(BigDecimal.ZERO) < 0) {
            return false
        }
        if (limitPrice != null && limitPrice.compareTo(BigDecimal.ZERO) > 0) {
            return false
        }
        // Example: margin ratio 2, price 1.5, no limit price and expiry 1 gives true. A price of 2
        // gives false.
        if (marginRatio.compareTo(price) > 0) {
            return true
        }
        return false
    }
}
