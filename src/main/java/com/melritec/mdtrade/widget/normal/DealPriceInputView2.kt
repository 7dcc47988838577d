/*
 * Price entry field for a stock order form, built on DealPriceInputView, which fills and retitles
 * itself according to the order's price trace type. dealInfo.dealPriceTraceType is the shared
 * state. The popup, the trace-type listener and the ODD rule write it, and the quote, buy-one and
 * sell-one observers read it to decide which live price goes into the field. Typed text flows to
 * the view model's input price, and model prices flow back into the text. Each direction checks
 * for equality first, so neither one echoes back into the other. The title always shows the
 * current trace type, and the hint and operation icon follow the order type.
 */
package com.melritec.mdtrade.widget.normal

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.melritec.android.mdtrade.export.entity.DealFillOriginData
import com.melritec.android.mdtrade.export.entity.DealInfoBean
import com.melritec.android.mdtrade.export.util.TradeOrderHelper
import com.melritec.android.mdtrade.export.viewmodel.StockDealViewModel
import com.melritec.common.global.constant.CommonConst
import com.melritec.common.kotlin.extends_.dp2px
import com.melritec.common.kotlin.extends_.setValueSafe
import com.melritec.common.quoteCenter.QuoteUtils
import com.melritec.common.router.AppRoutes
import com.melritec.common.router.service.AccountService
import com.melritec.common.tracker.LbTrackerManager
import com.melritec.common.utils.PopupUtils
import com.melritec.core.uitls.NumberUtils2
import com.melritec.core.uitls.StringUtils
import com.melritec.mdtrade.data.entity.PricePercentItem
import com.melritec.mdtrade.utils.OrderUtils
import com.melritec.mdtrade.utils.TradeDealHelper
import com.melritec.mdtrade.utils.TradeHintFormatter
import com.melritec.trade.R
import com.melritec.trade.databinding.ItemPricePercentBinding
import com.melritec.trade.databinding.MarketViewPriceTraceTypeBinding
import global.longbridge.libpierui.adapter.BaseBindingAdapter
import skin.support.content.res.SkinCompatResources
import settings.SettingsManager
import unnamed.setVisible
import java.math.BigDecimal
import java.util.ArrayList
import java.util.HashMap
import com.melritec.mdtrade.utils.OrderTypeHelper
import dealview.DealViewConfig

open class DealPriceInputView2(
    context: Context,
    attributeSet: AttributeSet?
) : DealPriceInputView(context, attributeSet) {
    /**
     * Resolved through the router when the view is constructed. The percent rows in the price
     * popup use it to get their rise and fall colours.
     */
    val mAccountService: AccountService =
        AppRoutes.instance.openAccountService().getRoute().navigate() as AccountService

    /**
     * Only trace type 2 follows live quotes. Each refresh writes the current market price into the
     * field with assignPrice false, so the trace type stays at 2.
     */
    override fun onQuoteRefresh() {
        // 2：跟踪市价
        if (2 == dealInfo.dealPriceTraceType) {
            val quoteDetail = dealStockInterface.getQuoteDetail()
            quoteDetail?.let {
                quoteDetail.currentMarketPrice?.let {
                    setPriceValue(it, false)
                }
            }
        }
    }

    /**
     * A new stock rebuilds the hint, visibility and title, then decides again whether the
     * trace-type icon may be shown for this counter.
     */
    override fun onStockChanged(counterId: String?, stockName: String?, direction: String?) {
        refreshDeal(true)
        showOperationIcon(true)
    }

    override fun isDisabled(): Boolean {
        return dealStockInterface.isPriceInputDisabled()
    }

    override fun getOperationBackground(enable: Boolean): Int {
        return R.drawable.common_sp_tag_color_r12
    }

    /**
     * A null price becomes an empty string, which setValueFromModelPrice then ignores, so the
     * field keeps its old text.
     */
    override fun onPriceSelected(price: String?, assignPrice: Boolean) {
        setPriceValue(price ?: "", assignPrice)
    }

    /**
     * The refresh is full only when the change did not come from the user. The fill, enable and
     * ODD steps run only for order types that carry a price. The caret is moved to the end in
     * every case.
     */
    override fun onManualChange(isChangeByManual: Boolean) {
        refreshDeal(!isChangeByManual)
        if (!OrderTypeHelper.isNoPriceOrderType(dealStockInterface.getDealInfo().dealType)) {
            if (TextUtils.isEmpty(etInput.getText().toString())) {
                // 输入框为空时获取model里的价格填充
                fillPriceFromModel()
            }
            setEnable(!isDisabled())

            // ODD orders always fall back to manual trace type 1, and the title is updated to
            // match.
            if ("ODD".equals(dealStockInterface.getDealInfo().dealType, ignoreCase = true)) {
                dealInfo.dealPriceTraceType = 1
                updateTitle()
            }
            setOperationEnable2(OrderUtils.isOperationEnabled(dealStockInterface))
        }
        getInputEt().setSelection(getInputEt().length())
    }

    /** The form came with its own values (a copied or prefilled order): an empty field is not filled from the model. */
    private var whitOriginalData = false

    fun setWhitOriginalData(whitOriginalData: Boolean) {
        this.whitOriginalData = whitOriginalData
    }

    /**
     * Does nothing for a form created with original data, or when the model has no initial price.
     * Otherwise the price goes through setPriceValue, so the disabled and order-type checks still
     * apply.
     */
    open fun fillPriceFromModel() {
        if (whitOriginalData) return
        dealStockInterface?.let {
            val price = dealStockInterface.getViewModel()?.getInitPrice()
            if (!TextUtils.isEmpty(price)) {
                setPriceValue(price ?: "", false)
            }
        }
    }

    /**
     * Unlike setPriceValue, this skips the disabled and fill-type checks and only requires a
     * non-empty price and a priced order type. The field is cleared and then written, so it passes
     * through an empty state before taking the price. assignPrice and needAnim are applied even
     * when the price is empty.
     */
    override fun setPriceFromOutside(price: String?, assignPrice: Boolean?, needAnim: Boolean?) {
        if (!StringUtils.isEmpty(price)) {
            if (!OrderTypeHelper.isNoPriceOrderType(dealInfo.dealType)) {
                setValue("")
                setValue(price ?: "")
            }
        }
        if (assignPrice == true) {
            resetToManualTraceType()
        }
        if (needAnim == true) {
            playInputAnim()
        }
    }

    /**
     * Central path for prices coming from the model, the popup and the observers. Nothing happens
     * while the field is disabled. With assignPrice, the trace type is reset to manual (1) and the
     * input animation plays.
     */
    open fun setPriceValue(price: String, assignPrice: Boolean) {
        if (!isDisabled()) {
            setValueFromModelPrice(price)
            if (assignPrice) {
                resetToManualTraceType()
                playInputAnim()
            }
        }
    }

    /**
     * Writes only a non-empty price, and only for deal types that TradeDealHelper marks as
     * fill-price types.
     */
    private fun setValueFromModelPrice(price: String?) {
        if (price != null && !StringUtils.isEmpty(price) && TradeDealHelper.isFillPriceDealType(dealInfo.dealType)) {
            setValue(price)
        }
    }

    /**
     * The base class handles the fill data first. Then a non-empty price goes through the same
     * order-type filter used for model prices.
     */
    override fun onDealFill(data: DealFillOriginData?) {
        super.onDealFill(data)
        if (dealStockInterface != null) {
            if (!TextUtils.isEmpty(data?.price)) {
                setValueFromModelPrice(data?.price)
            }
        }
    }

    /**
     * Any explicitly chosen price ends live tracking by setting trace type 1, so later quote
     * updates no longer overwrite the field.
     */
    fun resetToManualTraceType() {
        dealInfo.dealPriceTraceType = 1
        updateTitle()
    }

    /**
     * 按当前委托信息刷新提示、可见性与标题
     */
    override fun refreshDeal(refreshAll: Boolean?) {
        // Input is always re-enabled here. The disabled state is applied afterwards by
        // onManualChange through setEnable.
        val dealInfoBean = dealStockInterface.getDealInfo()
        setInputEnable(true)
        updateHintText()
        updateOperationVisibility()
        bindDealInfo(dealInfoBean)
        updateTitle()
    }

    /***
     * 更新标题
     */
    private fun updateTitle() {
        if (OrderTypeHelper.isNoPriceOrderType(dealInfo.dealType)) {
            getTitleTv().setText(R.string.market_deal_price)
        } else {
            if (1 == dealInfo.dealPriceTraceType) {
                getTitleTv().setText(R.string.market_deal_price)
            } else if (2 == dealInfo.dealPriceTraceType) {
                getTitleTv().setText(R.string.market_deal_last_down)
            } else {
                getTitleTv().setText(CommonConst.PriceTraceType.getTitle(dealInfo.dealPriceTraceType))
            }
        }
    }

    private fun updateHintText() {
        // LIT and MIT orders get the market-price hint. Other orders show customHint when it is
        // set, and the default input prompt otherwise.
        if ("LIT".equals(dealInfoBean?.dealType) || "MIT".equals(dealInfoBean?.dealType)) {
            setHintString(context.getString(R.string.market_price_entrust))
        } else {
            setHintString(if (TextUtils.isEmpty(customHint)) context.getString(R.string.market_please_input_price) else customHint)
        }
    }

    private fun updateOperationVisibility() {
        // With the settings flag on, the view is hidden only for no-price order types. With it
        // off, DealViewConfig decides per deal type for this class, and the view is visible when
        // there is no entry.
        if (SettingsManager.getInstance().isEnabled()) {
            setVisible(!OrderTypeHelper.isNoPriceOrderType(dealInfoBean?.dealType))
        } else {
            setVisible(
                DealViewConfig.isVisible(
                    dealInfoBean?.dealType,
                    DealPriceInputView2::class.java.simpleName,
                    true
                )
            )
        }
    }

    override fun createContentView(context: Context?): View {
        return LayoutInflater.from(context).inflate(R.layout.market_view_deal_input4_2, this, true)
    }

    /**
     * bindDealInfo runs before refreshDeal so the refresh reads the bound order. The listener
     * keeps dealInfo, the model's trace-type live data and the title in step.
     */
    override fun initViews() {
        super.initViews()
        setFocusable(true)
        setFocusableInTouchMode(true)
        bindDealInfo(dealStockInterface.getDealInfo())
        refreshDeal(true)
        setPriceTraceTypeSelectListener { type, dealType ->
            dealInfo.dealPriceTraceType = type
            dealStockInterface.getViewModel()?.getPriceTraceTypeLiveData()?.setValueSafe(type)
            updateTitle()
        }
        showOperationIcon(true)
    }

    override fun clearInput() {
        getInputEt().setText("")
    }

    /**
     * The buy-one feed drives trace types 3 and 5, and the sell-one feed drives 4 and 5. For type
     * 5, either update recomputes the mid price from the latest values of both feeds and the price
     * step. Prices are passed to dealStockCallback with assignPrice false, so tracking continues.
     */
    override fun observeModel(stockDealViewModel: StockDealViewModel?, lifecycleOwner: LifecycleOwner) {
        super.observeModel(stockDealViewModel, lifecycleOwner)
        if (stockDealViewModel != null) {
            stockDealViewModel.getBuyOnePriceLiveData()?.observe(lifecycleOwner) { price ->
                when (dealInfo.dealPriceTraceType) {
                    3 -> {
                        dealStockCallback?.onPriceSelected(price, false)
                    }
                    5 -> {
                        TradeOrderHelper.roundBuyPriceToLot(
                            stockDealViewModel.getBuyOnePriceLiveData().value.toString(),
                            stockDealViewModel.getSellOnePriceLiveData().value.toString(),
                            stockDealViewModel.getDealInfo().getPriceStep()
                        )?.let {
                            dealStockCallback?.onPriceSelected(it, false)
                        }
                    }
                }
            }
        }
        if (stockDealViewModel != null) {
            stockDealViewModel.getSellOnePriceLiveData()?.observe(lifecycleOwner) { price ->
                when (dealInfo.dealPriceTraceType) {
                    4 -> {
                        dealStockCallback?.onPriceSelected(price, false)
                    }
                    5 -> {
                        TradeOrderHelper.roundBuyPriceToLot(
                            stockDealViewModel.getBuyOnePriceLiveData().value.toString(),
                            stockDealViewModel.getSellOnePriceLiveData().value.toString(),
                            stockDealViewModel.getDealInfo().getPriceStep()
                        )?.let {
                            dealStockCallback?.onPriceSelected(it, false)
                        }
                    }
                }

            }
        }
        // The text is written only when it differs from the model value. Together with the check
        // in onValueTextChanged, this stops the model and the field from updating each other in a
        // loop.
        stockDealViewModel?.getInputPriceLiveData()?.observe(lifecycleOwner) { price ->
            if (getInputEt().getText().toString() != price) {
                getInputEt().setText(price)
            }

        }
        // Fires on every trace-type change, including ones made by the popup, so the title stays
        // in step with the model.
        stockDealViewModel?.getPriceTraceTypeLiveData()?.observe(lifecycleOwner) {
            updateTitle()
        }
    }

    override fun showOperationIcon(defaultShow: Boolean) {
        // For counters where trace types are unsupported, the icon is hidden. In every other case
        // the base class is asked to show it.
        if (dealStockInterface != null && TradeOrderHelper.isTraceTypeUnsupported(dealStockInterface.getCounterId())) {
            if (ivDealOperation.getVisibility() == View.VISIBLE) {
                ivDealOperation.visibility = View.GONE
            }
        } else {
            super.showOperationIcon(true)
        }
    }

    /**
     * The callback is told before the popup is built, and the popup is kept in popupWindow so the
     * click handlers can dismiss it.
     */
    override fun showTraceTypePopup(dealInfoBean: DealInfoBean) {
        dealStockCallback.onShowPriceTraceType()
        popupWindow = PopupUtils.showPopup(
            ivDealOperation,
            createPriceTraceTypeContentView()
        )
    }

    /**
     * Builds the trace-type popup: a list of price/percent rows plus four fixed options (buy one,
     * market, mid, sell one). The option matching the current trace type is shown as checked.
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun createPriceTraceTypeContentView(): View {
        dealStockCallback.trackElementClick("价格跟踪")
        val dealInfoBean = dealStockInterface.getDealInfo()
        val mBinding = DataBindingUtil.inflate<MarketViewPriceTraceTypeBinding>(
            LayoutInflater.from(context),
            R.layout.market_view_price_trace_type,
            null,
            false
        )

        mBinding.rvPricePercent.setLayoutManager(LinearLayoutManager(context))
        val list = ArrayList<PricePercentItem>()
        val adapter = object :
            BaseBindingAdapter<ItemPricePercentBinding, PricePercentItem>(list) {

            override fun getLayoutResId(viewType: Int): Int {
                return R.layout.item_price_percent
            }

            override fun onBindItem(
                binding: ItemPricePercentBinding?,
                item: PricePercentItem?,
                position: Int,
                holder: BaseViewHolder?
            ) {
                binding?.let {
                    binding.tvPrice.setText(item?.price)
                    binding.tvPercent.setText(QuoteUtils.formatPercent(item?.percent?.toDouble()
                        ?: 0.0).toString())
                    // Percents within ±0.001 count as flat and show the common_mo text in the
                    // neutral colour. For example, -0.0005 is flat, while -0.002 gets the fall
                    // colour.
                    if ((item?.percent
                            ?: 0f) < -0.001f) {
                        binding.tvPercent.setTextColor(mAccountService.getFallColor(false))
                    } else if ((item?.percent ?: 0f) > 0.001f) {
                        binding.tvPercent.setTextColor(mAccountService.getRiseColor(false))
                    } else {
                        binding.tvPercent.setText(this@DealPriceInputView2.context.getString(R.string.common_mo))
                        binding.tvPercent.setTextColor(
                            SkinCompatResources.getColor(
                                this@DealPriceInputView2.context,
                                R.color.text_color_1_supplement
                            )
                        )
                    }
                }
            }

        }

        // Picking a row assigns that exact price, which resets tracking to manual (1) through
        // setPriceValue. The model's trace-type live data is then set to 1 as well.
        adapter.setOnItemClickListener { data, viewHolder, position ->
            setPriceValue((data as PricePercentItem).price.toString(), true)
            val model = dealStockInterface.getViewModel()
            model?.let {
                model.getPriceTraceTypeLiveData()?.setValueSafe(1)
            }
            popupWindow?.dismiss()
            dealStockCallback.trackElementClick("可买范围")
        }

        // In single-price mode the list holds only the order's own price with a 0 percent, and its
        // height is fixed at 32dp. If the order has no price, the list is empty.
        if (dealStockInterface.isSinglePriceMode()) {
            val list = ArrayList<PricePercentItem>()
            dealInfoBean?.price?.let { list.add(PricePercentItem(it, 0F)) }
            adapter.replaceData(list)
            val layoutParams = mBinding.rvPricePercent.layoutParams
            layoutParams.height = dp2px(32).toInt()
            mBinding.rvPricePercent.layoutParams = layoutParams
        } else {
            TradeDealHelper.loadPercentItems(mContext, dealInfoBean) { priceList ->
                adapter.replaceData(priceList)
                // The items load through a callback, and the list then scrolls to the computed
                // row. For example, a percent step of 0.01 gives 0.20000005 / 0.01 / 2 - 3 ≈
                // 7.0000025, which truncates to position 7.
                val position = 0.20000005f / TradeDealHelper.getPercentStep(dealInfoBean) / 2 - 3
                mBinding.rvPricePercent.scrollToPosition(position.toInt())
            }
        }

        mBinding.rvPricePercent.setAdapter(adapter)

        // All four options are cleared first, so at most one is checked afterwards. Trace type 1
        // leaves none of them checked.
        mBinding.layoutBuyOne.setChecked(false)
        mBinding.tvBuyOne.setChecked(false)
        mBinding.tvBuyOneDesc.setChecked(false)
        mBinding.tvBuyOne.getPaint().setFakeBoldText(false)
        mBinding.tvBuyOneDesc.getPaint().setFakeBoldText(false)

        mBinding.layoutMarketPrice.setChecked(false)
        mBinding.tvMarketPrice.setChecked(false)
        mBinding.tvMarketPriceDesc.setChecked(false)
        mBinding.tvMarketPrice.getPaint().setFakeBoldText(false)
        mBinding.tvMarketPriceDesc.getPaint().setFakeBoldText(false)

        mBinding.layoutSellOne.setChecked(false)
        mBinding.tvSellOne.setChecked(false)
        mBinding.tvSellOneDesc.setChecked(false)
        mBinding.tvSellOne.getPaint().setFakeBoldText(false)
        mBinding.tvSellOneDesc.getPaint().setFakeBoldText(false)

        mBinding.layoutMidPrice.setChecked(false)
        mBinding.tvMidPrice.setChecked(false)
        mBinding.tvMidPriceDesc.setChecked(false)
        mBinding.tvMidPrice.getPaint().setFakeBoldText(false)
        mBinding.tvMidPriceDesc.getPaint().setFakeBoldText(false)

        // 选中当前的价格跟踪类型
        when (dealInfo.dealPriceTraceType) {
            // 买一
            3 -> {
                mBinding.tvBuyOne.setChecked(true)
                mBinding.tvBuyOneDesc.setChecked(true)
                mBinding.tvBuyOne.getPaint().setFakeBoldText(true)
                mBinding.tvBuyOneDesc.getPaint().setFakeBoldText(true)
                mBinding.layoutBuyOne.setChecked(true)
            }

            // 市价
            2 -> {
                mBinding.tvMarketPrice.setChecked(true)
                mBinding.tvMarketPriceDesc.setChecked(true)
                mBinding.tvMarketPrice.getPaint().setFakeBoldText(true)
                mBinding.tvMarketPriceDesc.getPaint().setFakeBoldText(true)
                mBinding.layoutMarketPrice.setChecked(true)
            }

            // 中间价
            5 -> {
                mBinding.tvMidPrice.setChecked(true)
                mBinding.tvMidPriceDesc.setChecked(true)
                mBinding.tvMidPrice.getPaint().setFakeBoldText(true)
                mBinding.tvMidPriceDesc.getPaint().setFakeBoldText(true)
                mBinding.layoutMidPrice.setChecked(true)
            }

            // 卖一
            4 -> {
                mBinding.tvSellOne.setChecked(true)
                mBinding.tvSellOneDesc.setChecked(true)
                mBinding.tvSellOne.getPaint().setFakeBoldText(true)
                mBinding.tvSellOneDesc.getPaint().setFakeBoldText(true)
                mBinding.layoutSellOne.setChecked(true)
            }
        }

        // Each option handler follows the same order: set the trace type, publish it to the model,
        // refresh without a full rebuild, fill the matching price from dealInfo (if present)
        // without resetting to manual, close the popup, then track the click.
        mBinding.layoutBuyOne.setOnClickListener {
            dealInfo.dealPriceTraceType = 3
            val model = dealStockInterface.getViewModel()
            model?.let {
                model.getPriceTraceTypeLiveData()?.setValueSafe(dealInfo.dealPriceTraceType)
            }
            refreshDeal(false)
            dealInfo.buyOnePrice?.let { setPriceValue(it, false) }
            popupWindow?.dismiss()
            LbTrackerManager.trackEvent("70000", 19, "买一")
            dealStockCallback.trackElementClick("可买范围")
        }
        mBinding.layoutMarketPrice.setOnClickListener {
            dealInfo.dealPriceTraceType = 2
            val model = dealStockInterface.getViewModel()
            model?.let {
                model.getPriceTraceTypeLiveData()?.setValueSafe(dealInfo.dealPriceTraceType)
            }
            refreshDeal(false)
            dealInfo.price?.let { setPriceValue(it, false) }
            popupWindow?.dismiss()
            LbTrackerManager.trackEvent("70000", 19, "市价")
            dealStockCallback.trackElementClick("可买范围")
        }
        mBinding.layoutMidPrice.setOnClickListener {
            dealInfo.dealPriceTraceType = 5
            val model = dealStockInterface.getViewModel()
            model?.let {
                model.getPriceTraceTypeLiveData()?.setValueSafe(dealInfo.dealPriceTraceType)
            }
            refreshDeal(false)
            // The mid option rounds a price derived from the current buy-one and sell-one prices
            // and the price step. Nothing is filled when that call returns null.
            TradeOrderHelper.roundBuyPriceToLot(
                dealInfo.buyOnePrice,
                dealInfo.sellOnePrice,
                dealInfo.getPriceStep()
            )?.let { setPriceValue(it, false) }
            popupWindow?.dismiss()
            LbTrackerManager.trackEvent("70000", 19, "中间价")
            dealStockCallback.trackElementClick("可买范围")
        }
        mBinding.layoutSellOne.setOnClickListener {
            dealInfo.dealPriceTraceType = 4
            val model = dealStockInterface.getViewModel()
            model?.let {
                model.getPriceTraceTypeLiveData()?.setValueSafe(dealInfo.dealPriceTraceType)
            }
            refreshDeal(false)
            dealInfo.sellOnePrice?.let { setPriceValue(it, false) }
            popupWindow?.dismiss()
            LbTrackerManager.trackEvent("70000", 19, "卖一")
            dealStockCallback.trackElementClick("可买范围")
        }

        return mBinding.llContainer
    }

    /**
     * Enabling attaches the popup opener to the icon, and disabling removes the listener. In both
     * cases the base class is then told the new state.
     */
    private fun setOperationEnable2(enable: Boolean) {
        if (enable) {
            ivDealOperation.setOnClickListener {
                showTraceTypePopup(dealStockInterface.getDealInfo())
            }
        } else {
            ivDealOperation.setOnClickListener(null)
        }
        setOperationEnable(enable)
    }

    override fun onValueTextChanged(value: String?) {
        val price = dealStockInterface.getViewModel()?.getInputPrice()
        if (value == price) {
            return
        }
        trackPriceInput(value)
        if (value != null) {
            dealStockInterface.getViewModel()?.setInputPrice(value)
        }
        updateTriggerTip()
        dealStockCallback?.onInputPriceChanged()
    }

    private fun trackPriceInput(value: String?) {
        LbTrackerManager.trackEvent("70000", 4, value)
        // When the value is null, the map stays null and the callback receives no parameters.
        var map: HashMap<String, String>? = null
        value?.let {
            map = HashMap()
            map?.put("price", it)
        }
        dealStockCallback?.onPriceInput("输入价格", map)
    }

    /**
     * A tip is shown only for a non-empty, non-zero price. Because compareTo ignores scale, "0.00"
     * counts as zero. The offset tip takes priority, and the trigger tip is used when the offset
     * tip is empty.
     */
    protected open fun updateTriggerTip() {
        val inputPrice = getInputEt().getText()
        if (!TextUtils.isEmpty(inputPrice.toString())
            && NumberUtils2.toBigDecimalSafe(inputPrice.toString()).compareTo(BigDecimal.ZERO) != 0
        ) {
            val str = priceOffsetMarketPriceTip
            showPriceTip(if (TextUtils.isEmpty(str)) triggerPriceTip else str)
        }
    }

    /**
     * Built from the latest quote in the model (market price, trade status, overnight support) and
     * the current text. Without a quote, null values are passed to the formatter.
     */
    val triggerPriceTip: String?
        get() {
            val model = dealStockInterface.getViewModel()
            val stockDetail = model?.getQuoteDetailLiveData()?.getValue()
            val inputPrice = getInputEt().getText()
            return TradeHintFormatter.getPriceChangeHint(
                stockDetail?.currentMarketPrice,
                inputPrice.toString(),
                stockDetail?.trade_status,
                stockDetail?.isSupport_overnight() == true
            )
        }

    /**
     * Returns an empty string for deal types without offset tips, which makes updateTriggerTip use
     * triggerPriceTip instead. Otherwise it combines the order's side, best prices, size and limit
     * prices with the typed price. The quote's latency flag counts as false when there is no
     * quote.
     */
    val priceOffsetMarketPriceTip: String?
        get() {
            if (TradeOrderHelper.isOffsetTipUnsupported(dealInfo.dealType)) {
                return ""
            }
            val model = dealStockInterface.getViewModel()
            val stockDetail = model?.getQuoteDetailLiveData()?.getValue()
            val price = dealInfo.price
            val counterId = dealInfo.counterId
            val action = dealInfo.orderAction
            val buyOnePrice = dealInfo.buyOnePrice
            val sellOnePrice = dealInfo.sellOnePrice
            val inputPrice = getInputEt().getText().toString()
            return TradeHintFormatter.getPriceOffsetTip(
                counterId,
                action,
                buyOnePrice,
                sellOnePrice,
                price,
                inputPrice,
                dealInfo.bid_sizes,
                dealInfo.upper_limit,
                dealInfo.lower_limit,
                stockDetail?.latency ?: false,
                dealInfo.dealType
            )
        }
}
