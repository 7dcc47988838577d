/*
 * Holds the form for a grid-trading strategy order on one stock, used both for a new order and for
 * editing an existing grid order. initParams picks the shared view model and any prefilled
 * GridDealInfoBean, and onViewReady wires every view. After that, each text or toggle change
 * copies the views into gridDealInfo through collectGridDealInfo and recolours the submit button
 * through canPlaceOrder. gridDealInfo is the one mutable bean that validation, the trading-session
 * rules, the dialog-chain processors and the request builder all read, while supportRth and
 * gridDealInfoLoaded choose the defaults for order types and session. Submitting validates again,
 * then runs a DialogChain of login, risk and notice handlers that ends in SubmitProcessor, which
 * places or modifies the order through ApiClient.
 */
package com.melritec.mdtrade.fragment

import android.os.Bundle
import android.text.Editable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.CompoundButton
import android.widget.EditText
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import appcontext.AppContextHolder
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melritec.android.libui.widget.BaseSettingWarningView
import com.melritec.android.mdtrade.export.entity.DealFillOriginData
import com.melritec.android.mdtrade.export.entity.GridDealInfoBean
import com.melritec.android.mdtrade.export.entity.GridOrder
import com.melritec.android.mdtrade.export.entity.OrderStockInfo
import com.melritec.android.mdtrade.export.manger.OptionPositionManager
import com.melritec.android.mdtrade.export.procrsser.TradeLoginProcessor
import com.melritec.android.mdtrade.export.util.DialogChain
import com.melritec.android.mdtrade.export.util.DialogChainHandler
import com.melritec.android.mdtrade.export.util.StockDealStyler
import com.melritec.android.mdtrade.export.util.TradeOrderHelper
import com.melritec.android.mdtrade.export.viewmodel.ModifyOrderViewModel
import com.melritec.android.mdtrade.export.viewmodel.StockDealViewModel
import com.melritec.common.global.constant.CommonConst
import com.melritec.common.global.entity.isSblaSuccess
import com.melritec.common.kotlin.extends_.toIntSafe
import com.melritec.common.manager.TenantConfigManager
import com.melritec.common.quoteCenter.QuoteUtils
import com.melritec.common.router.AppRoutes
import com.melritec.common.router.service.AccountService
import com.melritec.common.router.service.TradeService
import com.melritec.common.utils.PopupUtils
import com.melritec.core.uitls.JsonUtils
import com.melritec.core.uitls.NumberUtils2
import com.melritec.mdtrade.data.api.ApiClient
import com.melritec.mdtrade.dialogs.GridOrderCopyStrategyRiskDialog
import com.melritec.mdtrade.utils.DealPopWindowUtils
import com.melritec.mdtrade.utils.GridOrderRequestBuilder
import com.melritec.mdtrade.utils.OrderDialogChains
import com.melritec.mdtrade.utils.OrderTypeHelper
import com.melritec.mdtrade.utils.TradeDealHelper
import com.melritec.mdtrade.widget.normal.DealInputHelper
import com.melritec.mdtrade.widget.normal.TradeGuideHelper
import com.melritec.trade.R
import com.melritec.trade.databinding.DealFragmentStrategyGirdStockBinding
import com.melritec.trade.databinding.MarketViewPopupLongTermBinding
import config.TradeConfig
import textstyle.ViewTextHelper
import global.longbridge.libpierui.popup.RelativePopupWindow
import callback.RequestCallback
import unnamed.setOnDebouncedClick
import unnamed.setVisible

/**
 * Edit mode is keyed on gridOrder being non-null. It decides the view model type, whether defaults
 * may overwrite the bean, whether short sell is locked, and whether submit modifies or places.
 */
class DealStrategyGirdStockFragment : BaseDealStockFragment<DealFragmentStrategyGirdStockBinding>() {
    /**
     * Resolved once in init through the app router, before any lifecycle callback runs.
     */
    lateinit var tradeService: TradeService
    lateinit var accountService: AccountService
    /**
     * Set from the GRID_ORDER argument and later replaced by the server copy in
     * loadGridOrderDetail. Non-null means the form edits this order.
     */
    var gridOrder: GridOrder? = null
    /**
     * Copied from the stock info's isSupportRth whenever that info is present. It gates the
     * session picker and picks ALL or RTH as the default session.
     */
    var supportRth = false
    /**
     * The single form state. Its fields are filled from the views by collectGridDealInfo and read
     * by canPlaceOrder, the processors and GridOrderRequestBuilder.
     */
    var gridDealInfo = GridDealInfoBean()
    /**
     * True when the deal info arrived with a prefilled grid bean. Order-type and session defaults
     * then keep the bean's values instead of resetting them.
     */
    var gridDealInfoLoaded = false

    /** The form's views, for its listeners. */
    fun getBinding(): DealFragmentStrategyGirdStockBinding = mBinding

    /**
     * Each cast throws if the router hands back an object of another type, so construction fails
     * rather than leaving a service unset.
     */
    init {
        val routes = AppRoutes.instance
        tradeService = routes.openTradeService().navigation().get() as TradeService
        accountService = routes.openAccountService().navigation().get() as AccountService
    }

    companion object {
        /**
         * Builds an edit-mode fragment. initParams reads the parcelled order back under
         * GRID_ORDER, and a null order yields a new-order form.
         */
        fun createWithGridOrder(gridOrder: GridOrder?): DealStrategyGirdStockFragment {
            val f = DealStrategyGirdStockFragment()
            val args = Bundle()
            args.putParcelable(BaseDealStockFragment.GRID_ORDER, gridOrder)
            f.arguments = args
            return f
        }

        /**
         * Builds a new-order fragment for a counter. initParams in this class reads only
         * GRID_ORDER, so the counter id is consumed elsewhere.
         */
        fun createWithCounterId(counterId: String?): DealStrategyGirdStockFragment {
            val f = DealStrategyGirdStockFragment()
            val args = Bundle()
            args.putString(BaseDealStockFragment.COUNTER_ID, counterId)
            f.arguments = args
            return f
        }
    }

    override fun getLayoutId(): Int = R.layout.deal_fragment_strategy_gird_stock

    /**
     * Sets gridOrder, viewModel, dealBean and the prefill state that every later method reads.
     */
    override fun initParams() {
        if (arguments != null) {
            gridOrder = arguments?.getParcelable(BaseDealStockFragment.GRID_ORDER)
        }
        // The view model comes from the activity's ViewModelProvider, so it is shared with other
        // fragments of the same activity. Edits use ModifyOrderViewModel and new orders use
        // StockDealViewModel. The cast of context throws if the host is not a FragmentActivity.
        viewModel = (if (isGridOrder()) ViewModelProvider(context as FragmentActivity).get(ModifyOrderViewModel::class.java) else ViewModelProvider(context as FragmentActivity).get(
            StockDealViewModel::class.java))
        dealBean = getDealViewModel().getDealInfo()
        // A prefilled bean replaces the empty default, so later writes to gridDealInfo also change
        // the bean held by the deal info.
        if (getDealInfoBean().gridDealInfoBean != null) {
            gridDealInfo = getDealInfoBean().gridDealInfoBean
        }
        gridDealInfoLoaded = getDealInfoBean().gridDealInfoBean != null
    }

    /**
     * Stock info may have arrived since binding, so supportRth is refreshed on every resume, and
     * the order types when it changes.
     */
    override fun onResume() {
        super.onResume()
        // Only a real change in supportRth re-runs the order-type defaults, so a resume with
        // unchanged stock info leaves user choices alone.
        val previousSupportRth = supportRth
        updateSupportRth()
        if (supportRth != previousSupportRth) {
            updateOrderTypeState()
        }
    }

    /**
     * 根据交易时段约束更新网格类型
     */
    fun updateOrderTypeState() {
        // MIT among the condition deal types for this counter, account kind and channel is taken
        // as permission for GMO grid orders on either side.
        val contains = OrderTypeHelper.getConditionDealTypes(
            getCounterId(),
            getDealViewModel().isMarginAccount(),
            getOrderStockInfo()?.channel_infos?.supportOrderTypes
        ).contains("MIT")
        // Defaults are written only for a fresh form. With supportRth both sides get GLO; without
        // it both get GMO when MIT is allowed, otherwise GLO. An edited or prefilled order keeps
        // its own types.
        if (!isGridOrder() && !gridDealInfoLoaded) {
            if (supportRth) {
                gridDealInfo.grid_order_type_up = GridDealInfoBean.GLO
                gridDealInfo.grid_order_type_down = GridDealInfoBean.GLO
            } else {
                if (contains) {
                    gridDealInfo.grid_order_type_up = GridDealInfoBean.GMO
                    gridDealInfo.grid_order_type_down = GridDealInfoBean.GMO
                } else {
                    gridDealInfo.grid_order_type_up = GridDealInfoBean.GLO
                    gridDealInfo.grid_order_type_down = GridDealInfoBean.GLO
                }
            }
            mBinding.gridSellView.refreshGridOrderType()
            mBinding.gridBuyView.refreshGridOrderType()
            refreshOrderTypeVisibility()
        }
        // Runs in every mode, so the GMO option on both views follows the current counter even
        // when the defaults above were skipped.
        mBinding.gridSellView.setSupportGMO(contains)
        mBinding.gridBuyView.setSupportGMO(contains)

        // Called last because the session depends on the order types just set: a GMO side forces
        // RTH.
        updateRthForCounter(getCounterId())
    }

    /**
     * Registers this fragment as watcher and deal-stock callback on the base price and both
     * per-side quantity inputs.
     */
    override fun bindWatchers() {
        mBinding.etBasePrice.setWatcher(this)
        mBinding.gridBuyView.qty_input.setWatcher(this)
        mBinding.gridSellView.qty_input.setWatcher(this)
        mBinding.etBasePrice.setDealStockInterface(this)
        mBinding.gridBuyView.qty_input.setDealStockInterface(this)
        mBinding.gridSellView.qty_input.setDealStockInterface(this)
    }

    /**
     * Order matters here. supportRth and the bean reach the grid views before
     * updateOrderTypeState. bindInputListeners runs before showCopyStrategyRiskDialog and
     * refreshFromGridOrder, so the values they setText pass through the watchers into
     * gridDealInfo.
     */
    override fun onViewReady() {
        mBinding.etBasePrice.setWhitOriginalData(gridDealInfoLoaded)
        updateSupportRth()
        ViewTextHelper.setupFont(mBinding.tvTimeInForce)
        ViewTextHelper.setupFont(mBinding.tvTradingSession)
        ViewTextHelper.setupFont(mBinding.btnSubmit)
        // The range inputs receive the deal info bean, which they read when formatting or
        // validating prices.
        mBinding.etInputStart.dealInfoBean = getDealInfoBean()
        mBinding.etInputEnd.dealInfoBean = getDealInfoBean()
        mBinding.gridSellView.setGridDealInfoBean(gridDealInfo)
        mBinding.gridBuyView.setGridDealInfoBean(gridDealInfo)
        updateOrderTypeState()
        mBinding.gridBuyView.qty_input.enableGridMode()
        // The buy view's quantity input gets direction 1 and the sell view's gets 2.
        mBinding.gridBuyView.qty_input.setDealDirection(1)
        mBinding.gridSellView.qty_input.enableGridMode()
        mBinding.gridSellView.qty_input.setDealDirection(2)
        // Each help icon opens a web page whose URL is read from the tenant config cache under a
        // fixed key at click time.
        mBinding.ivGridHelp.setOnClickListener {
            AppRoutes.instance
                .openWebViewWithUrl(TenantConfigManager.getInstance().getCachedValue("grid_trade_help"))
                .navigation()
        }
        mBinding.ivBasePriceHelp.setOnClickListener {
            AppRoutes.instance.openWebViewWithUrl(TenantConfigManager.getInstance().getCachedValue("grid_trade_baseprice")).navigation()
        }
        mBinding.ivMultiplePlacementHelp.setOnClickListener {
            AppRoutes.instance
                    .openWebViewWithUrl(TenantConfigManager.getInstance().getCachedValue("multiple_placement")).navigation()
        }
        // The tip's visibility is persisted in TradeConfig. Closing it stores false, so it stays
        // hidden on later openings.
        mBinding.llGridTip.setVisible(TradeConfig.isGridTipVisible())
        mBinding.ivCloseTip.setOnClickListener {
            TradeConfig.setGridTipVisible(false)
            mBinding.llGridTip.visibility = View.GONE
        }
        // A change in trigger depth on either side can change the order type, so the session row
        // and the GMO hint are both re-derived.
        fun refreshGridDepthUi() {
            updateRthForCounter(getCounterId())
            refreshOrderTypeVisibility()
        }
        mBinding.gridSellView.setTriggerDepthChangeListener { refreshGridDepthUi() }
        mBinding.gridBuyView.setTriggerDepthChangeListener { refreshGridDepthUi() }
        // The short-sell row depends on counter and deal type, and collectGridDealInfo reads its
        // visibility.
        updateShortSellVisibility(getCounterId())
        bindClickListeners()
        // Colours the button from the bean as it stands before any input has fired a watcher.
        updateSubmitButtonState()
        bindInputListeners()
        showCopyStrategyRiskDialog()
        refreshFromGridOrder()
        loadGridOrderDetail()
        // The grid quantity guide is anchored to the sell side's quantity container.
        TradeGuideHelper.showGridQtyGuide(
            getHostActivity(),
            mBinding.gridSellView.ll_qty_container,
            GuideStepListener()
        )
    }

    /**
     * The filter answers false for the two per-side quantity inputs and true for every other field
     * passed. DealInputHelper decides what that answer changes.
     */
    override fun onShowKeyboardSetup() {
        if (shouldSetupKeyboard()) {
            DealInputHelper.bindInputs(
                getKeyboardManager(),
                DealInputHelper.EditTextFilter { editText ->
                    if (editText == mBinding.gridBuyView.qty_input.getInputEt() || editText == mBinding.gridSellView.qty_input.getInputEt()) {
                        return@EditTextFilter false
                    }
                    true
                },
                mBinding.etBasePrice.getInputEt(),
                mBinding.gridBuyView.qty_input.getInputEt(),
                mBinding.gridSellView.qty_input.getInputEt(),
                mBinding.etInputStart,
                mBinding.etInputEnd,
                mBinding.gridSellView.et_input,
                mBinding.gridBuyView.et_input,
                mBinding.gridSellView.et_rebound,
                mBinding.gridBuyView.et_rebound, mBinding.etInputHoldMin, mBinding.etInputHoldMax
            )
        }
    }

    /**
     * A new counter can change short-sell support and whether the trading-session row applies at
     * all.
     */
    override fun onCounterChanged(counterId: String?, stockName: String?, direction: String?) {
        super.onCounterChanged(counterId, stockName, direction)
        updateShortSellVisibility(counterId)
        updateRthForCounter(counterId)
    }

    /**
     * For an edit, the origin price is replaced by the order's current base price before the base
     * class applies the data.
     */
    override fun fillOriginData(originData: DealFillOriginData) {
        if (isGridOrder() && gridOrder != null && originData != null) {
            originData.price = gridOrder!!.current_base_price
        }
        super.fillOriginData(originData)
    }

    /**
     * When no stock info has arrived yet, supportRth keeps its previous value. That is why
     * onResume checks again.
     */
    private fun updateSupportRth() {
        val fetched = getStockDealViewModel().getStockInfoLiveData()
        val value = fetched?.value as OrderStockInfo?
        if (value != null) {
            supportRth = value.isSupportRth
        }
    }

    /**
     * Shows the short-sell row only when short selling is supported for this counter and deal
     * type. A hidden row also makes collectGridDealInfo report support_shortsell as false.
     */
    fun updateShortSellVisibility(counterId: String?) {
        mBinding.llShortSell.setVisible(
            TradeOrderHelper.isShortSellSupported(counterId, getDealInfoBean().dealType)
        )
    }

    fun bindClickListeners() {
        // The popup lists the two over-limit actions. The current choice is preselected as index 0
        // for IGNORE and 1 otherwise, and picking index 0 stores IGNORE while any other index
        // stores AUTO_CLOSE.
        mBinding.tvOverPriceType.setOnClickListener { v ->
            val priceTypes = arrayListOf<String>(
                AppContextHolder.getContext()
                    .getString(R.string.trade_non_commission),
                AppContextHolder.getContext().getString(
                    R.string.trade_clear_at_latest_price
                )
            )
            DealPopWindowUtils.showSelectPopup(
                mBinding.tvOverPriceType,
                priceTypes,
                if (gridDealInfo.lower_limit_event == GridDealInfoBean.IGNORE) 0 else 1,
                { index: Int ->
                    setOverPriceType(if (index == 0) GridDealInfoBean.IGNORE else GridDealInfoBean.AUTO_CLOSE)
                },
                1
            )
        }
        // Same pattern for the grid computation type: index 0 maps to SPREAD and 1 to PERCENT. The
        // choice also switches the units of both grid views through setComputingGridType.
        mBinding.tvComputingGridType.setOnClickListener { v ->
            val priceTypes = arrayListOf<String>(
                AppContextHolder.getContext().getString(R.string.trade_spread),
                AppContextHolder.getContext().getString(R.string.trade_percent)
            )
            DealPopWindowUtils.showSelectPopup(
                mBinding.tvComputingGridType,
                priceTypes,
                if (gridDealInfo.trigger_price_type == GridDealInfoBean.SPREAD) 0 else 1,
                { index: Int ->
                    setComputingGridType(if (index == 0) GridDealInfoBean.SPREAD else GridDealInfoBean.PERCENT)
                },
                1
            )
        }
        // The popup starts from the bean's time in force and GTD. After a choice they are stored
        // first, then the follow-up dialog may appear for time in force 1.
        mBinding.llTimeOperation.setOnClickListener { v ->
            DealPopWindowUtils.showTimeInForcePopup(
                mBinding.ivTimeOperation,
                childFragmentManager,
                getDealInfoBean().counterId,
                TradeOrderHelper.getTimeInForceList(),
                gridDealInfo.time_in_force,
                gridDealInfo.gtd,
                { timeInForce: Int, expireTime: String? ->
                    setTimeInForceAndGtd(timeInForce, expireTime)
                    showTimeInForceDialog()
                }, true
            )
        }
        // The hold-limit inputs show only while the box is checked. The submit state is refreshed
        // because canPlaceOrder requires one hold limit when it is checked.
        mBinding.cbLimitQuantity.setOnCheckedChangeListener { buttonView, isChecked ->
            mBinding.llHoldLimit.visibility = if (isChecked) View.VISIBLE else View.GONE
            mBinding.tvHoldLimitTip.visibility = if (isChecked) View.VISIBLE else View.GONE
            collectGridDealInfo()
            updateSubmitButtonState()
        }
        // Only the bean is refreshed here. canPlaceOrder reads neither multiple_trigger nor
        // support_shortsell, so the button state cannot change.
        mBinding.cbMultipleTrigger.setOnCheckedChangeListener { buttonView, isChecked ->
            collectGridDealInfo()
        }
        mBinding.cbShortSell.setOnCheckedChangeListener { buttonView, isChecked ->
            collectGridDealInfo()
        }
        mBinding.btnSubmit.setOnDebouncedClick {
            startOrderDialogChain()
        }
        // The picker does nothing unless isRthAllowed: supportRth must be true and neither side
        // may be GMO.
        mBinding.llTimeFrame.setOnClickListener {
            if (!isRthAllowed()) {
                return@setOnClickListener
            }
            // The options are ALL then RTH as ints, and each row shows the session name for that
            // value.
            val value = arrayListOf<Int>()
            value.add(CommonConst.TRADE_SESSION_ALL.toIntSafe())
            value.add(CommonConst.TRADE_SESSION_RTH.toIntSafe())
            val itemBinding =
                DataBindingUtil.inflate<MarketViewPopupLongTermBinding>(
                    LayoutInflater.from(mBinding.tvTradingSession.context),
                    R.layout.market_view_popup_long_term,
                    null, false
                )
            val adapter = object : BaseQuickAdapter<Int, BaseViewHolder>(
                R.layout.market_view_popup_long_term_item,
                value
            ) {
                override fun convert(helper: BaseViewHolder, item: Int) {
                    helper.setText(helper.itemView.id, TradeDealHelper.getTradeSessionName(item.toString()))
                }
            }
            itemBinding.rvPopupList.adapter = adapter
            // pop is declared before the popup is shown so that the item click lambda can dismiss
            // it.
            var pop: RelativePopupWindow? = null
            pop = PopupUtils.showPopup(mBinding.ivTimeFrame, itemBinding.llPopupRoot)
            // The chosen session goes straight into the bean and label. No revalidation is needed
            // because canPlaceOrder does not check rth.
            adapter.setOnItemClickListener { _, _, position ->
                val rth = value[position]
                pop?.dismiss()
                gridDealInfo.rth = rth
                updateRthText()
            }
        }
    }

    /**
     * An empty counter changes nothing. A non-US counter hides the session row and clears rth.
     */
    private fun updateRthForCounter(counterId: String?) {
        if (TextUtils.isEmpty(counterId)) {
            return
        }
        if (!QuoteUtils.isUSStock(counterId)) {
            mBinding.llTradingSession.setVisible(false)
            gridDealInfo.rth = null
            return
        }
        mBinding.llTradingSession.setVisible(true)
        // Any GMO side forces RTH. Example: a fresh US order with supportRth true gets ALL;
        // setting the sell side to GMO switches it to RTH and hides the picker icon.
        if (gridDealInfo.grid_order_type_up == GridDealInfoBean.GMO) {
            gridDealInfo.rth = CommonConst.TRADE_SESSION_RTH.toIntSafe()
        } else if (gridDealInfo.grid_order_type_down == GridDealInfoBean.GMO) {
            gridDealInfo.rth = CommonConst.TRADE_SESSION_RTH.toIntSafe()
        } else {
            // Edited or prefilled orders keep a session they already have and get a default only
            // when rth is null. A fresh order is reset to the default on every call.
            if (isGridOrder() || gridDealInfoLoaded) {
                if (gridDealInfo.rth == null) {
                    gridDealInfo.rth = if (supportRth) CommonConst.TRADE_SESSION_ALL.toIntSafe() else
                        CommonConst.TRADE_SESSION_RTH.toIntSafe()
                }
            } else {
                if (supportRth) {
                    gridDealInfo.rth = CommonConst.TRADE_SESSION_ALL.toIntSafe()
                } else {
                    gridDealInfo.rth = CommonConst.TRADE_SESSION_RTH.toIntSafe()
                }
            }
        }
        // The icon shows whether tapping the row will open the picker.
        mBinding.ivTimeFrame.setVisible(isRthAllowed())
        updateRthText()
    }

    /**
     * Called only after rth has been set, either by the US branch above or by the picker.
     */
    private fun updateRthText() {
        mBinding.tvTradingSession.text = TradeDealHelper.getTradeSessionName(gridDealInfo.rth.toString())
    }

    /**
     * Returns true only when supportRth holds and neither grid side uses GMO.
     */
    private fun isRthAllowed(): Boolean {
        return if (!supportRth) {
            false
        } else gridDealInfo.grid_order_type_up != GridDealInfoBean.GMO && gridDealInfo.grid_order_type_down != GridDealInfoBean.GMO
    }

    fun bindInputListeners() {
        // One shared watcher recollects the whole form and recolours the submit button after any
        // edit to a numeric field.
        val watcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(editable: Editable?) {
                collectGridDealInfo()
                updateSubmitButtonState()
            }
        }
        // Multiple trigger and rebound exclude each other. Turning either side's rebound on
        // unchecks and greys out multiple trigger. Turning one off re-enables it only if the other
        // side's rebound is off too; for example, with buy still on, switching sell off leaves it
        // disabled.
        val reboundToggleListener = CompoundButton.OnCheckedChangeListener { v, isChecked ->
            when (isChecked) {
                true -> {
                    mBinding.cbMultipleTrigger.isChecked = false
                    mBinding.cbMultipleTrigger.isEnabled = false
                    mBinding.cbMultipleTrigger.alpha = 0.5f
                }
                false -> {
                    mBinding.cbMultipleTrigger.isEnabled =
                        (!mBinding.gridBuyView.isReboundEnabled() && !mBinding.gridSellView.isReboundEnabled())
                    mBinding.cbMultipleTrigger.alpha = if (mBinding.cbMultipleTrigger.isEnabled) 1.0f else 0.5f
                }
            }
        }
        mBinding.etBasePrice.getInputEt().addTextChangedListener(watcher)
        mBinding.etInputEnd.addTextChangedListener(watcher)
        mBinding.etInputStart.addTextChangedListener(watcher)
        mBinding.gridBuyView.et_input.addTextChangedListener(watcher)
        mBinding.gridBuyView.et_rebound.addTextChangedListener(watcher)
        mBinding.gridBuyView.setScbReboundToggle(reboundToggleListener)
        mBinding.gridSellView.et_input.addTextChangedListener(watcher)
        mBinding.gridSellView.et_rebound.addTextChangedListener(watcher)
        mBinding.gridSellView.setScbReboundToggle(reboundToggleListener)
        mBinding.gridBuyView.qty_input.getInputEt().addTextChangedListener(watcher)
        mBinding.gridSellView.qty_input.getInputEt().addTextChangedListener(watcher)
        mBinding.etInputHoldMax.addTextChangedListener(watcher)
        mBinding.etInputHoldMin.addTextChangedListener(watcher)
        // These watchers only warn. Each one pops a tip when its field holds a zero value, and
        // collection is left to the shared watcher.
        mBinding.etBasePrice.getInputEt().addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                val qtyInput = mBinding.etBasePrice.getInputEt()
                checkInputNotZero(qtyInput, R.string.trade_benchmark_price_shall_not_be_0)
            }
        })
        mBinding.etInputEnd.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                val qtyInput = mBinding.etInputEnd
                checkInputNotZero(qtyInput, R.string.trade_price_range_must_not_be_0)
            }
        })
        mBinding.etInputStart.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                val qtyInput = mBinding.etInputStart
                checkInputNotZero(qtyInput, R.string.trade_price_range_must_not_be_0)
            }
        })
        mBinding.gridBuyView.qty_input.getInputEt().addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                val qtyInput = mBinding.gridBuyView.qty_input.getInputEt()
                checkInputNotZero(qtyInput, R.string.trade_quantity_each_order_shall_not_be_0)
            }
        })
        mBinding.gridSellView.qty_input.getInputEt().addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                val qtyInput = mBinding.gridSellView.qty_input.getInputEt()
                checkInputNotZero(qtyInput, R.string.trade_quantity_each_order_shall_not_be_0)
            }
        })
    }

    /**
     * Warns only for a non-empty field while the current deal type is a strategy type. "0.00"
     * parses to 0.0 and shows the tip anchored to the field; an empty field shows nothing.
     */
    private fun checkInputNotZero(et: EditText, string: Int) {
        if (!TextUtils.isEmpty(et.text.toString())
            && TradeOrderHelper.isStrategyDealType(
                getCurrentDealInfo()
                    ?.dealType
            )
        ) {
            if (NumberUtils2.toDouble(et.text.toString()) == 0.0) {
                val tip = AppContextHolder.getContext().getString(string)
                PopupUtils.showAt(et, tip, 1, true, 0, true)
            }
        }
    }

    /**
     * Only the colours change. The button stays clickable, and a tap re-validates through
     * canPlaceOrder(true), which shakes the offending field.
     */
    fun updateSubmitButtonState() {
        if (canPlaceOrder(false)) {
            mBinding.btnSubmit.setBgColor(R.color.common_color_new_brand)
            mBinding.btnSubmit.setTextColorResId(R.color.white)
        } else {
            mBinding.btnSubmit.setBgColor(R.color.color_neutral_colour_18)
            mBinding.btnSubmit.setTextColorResId(R.color.color_neutral_colour_80)
        }
    }

    /**
     * Reads gridDealInfo rather than the views, so collectGridDealInfo must have run first; the
     * watchers ensure this. Checks run in a fixed order and the first failure returns false. With
     * playAction only that one field shakes.
     */
    fun canPlaceOrder(playAction: Boolean = false): Boolean {
        // The base price and both range bounds must be non-empty and non-zero.
        if (TextUtils.isEmpty(gridDealInfo.current_base_price) || NumberUtils2.toDouble(gridDealInfo.current_base_price) == 0.0) {
            if (playAction) {
                StockDealStyler.shake(mBinding.etBasePrice)
            }
            return false
        }
        if (TextUtils.isEmpty(gridDealInfo.lower_limit_price) || NumberUtils2.toDouble(gridDealInfo.lower_limit_price) == 0.0) {
            if (playAction) {
                StockDealStyler.shake(mBinding.etInputStart)
            }
            return false
        }
        if (TextUtils.isEmpty(gridDealInfo.upper_limit_price) || NumberUtils2.toDouble(gridDealInfo.upper_limit_price) == 0.0) {
            if (playAction) {
                StockDealStyler.shake(mBinding.etInputEnd)
            }
            return false
        }
        // The sell trigger fails when spread and percent are both empty or both zero.
        // collectGridDealInfo writes the same view value to both, so in practice this means the
        // sell value is empty or zero.
        if (TextUtils.isEmpty(gridDealInfo.trigger_spread_up) && TextUtils.isEmpty(gridDealInfo.trigger_percent_up) ||
            NumberUtils2.toDouble(gridDealInfo.trigger_spread_up) == 0.0 && NumberUtils2.toDouble(gridDealInfo.trigger_percent_up) == 0.0
        ) {
            if (playAction) {
                StockDealStyler.shake(mBinding.gridSellView.et_input)
            }
            return false
        }
        // The sell rebound value is required only while the sell view's rebound is enabled.
        if (mBinding.gridSellView.isReboundEnabled() && (TextUtils.isEmpty(gridDealInfo.pullback_spread) && TextUtils.isEmpty(
                gridDealInfo.pullback_percent
            ) ||
                    NumberUtils2.toDouble(gridDealInfo.pullback_spread) == 0.0 && NumberUtils2.toDouble(gridDealInfo.pullback_percent) == 0.0
                    )
        ) {
            if (playAction) {
                StockDealStyler.shake(mBinding.gridSellView.et_rebound)
            }
            return false
        }
        // In percent mode a trigger of 100 or more is rejected: 100 fails and 99.9 passes.
        if (gridDealInfo.trigger_price_type == GridDealInfoBean.PERCENT && NumberUtils2.toDouble(gridDealInfo.trigger_percent_up) >= 100) {
            if (playAction) {
                StockDealStyler.shake(mBinding.gridSellView.et_input)
            }
            return false
        }

        // In spread mode a spread strictly above the base price is rejected. With base 10, a
        // spread of 12 fails and 10 passes.
        if (gridDealInfo.trigger_price_type == GridDealInfoBean.SPREAD
            && !TextUtils.isEmpty(gridDealInfo.trigger_spread_up)
            && !TextUtils.isEmpty(gridDealInfo.current_base_price)
            && NumberUtils2.toDouble(gridDealInfo.trigger_spread_up) > NumberUtils2.toDouble(gridDealInfo.current_base_price)
        ) {
            if (playAction) {
                StockDealStyler.shake(mBinding.gridSellView.et_input)
            }
            return false
        }
        if (TextUtils.isEmpty(gridDealInfo.trigger_spread_down) && TextUtils.isEmpty(gridDealInfo.trigger_percent_down) ||
            NumberUtils2.toDouble(gridDealInfo.trigger_spread_down) == 0.0 && NumberUtils2.toDouble(gridDealInfo.trigger_percent_down) == 0.0
        ) {
            if (playAction) {
                StockDealStyler.shake(mBinding.gridBuyView.et_input)
            }
            return false
        }
        // These spread-versus-base checks apply whenever the field is non-empty, whether or not
        // that side's rebound is enabled.
        if (gridDealInfo.trigger_price_type == GridDealInfoBean.SPREAD
            && !TextUtils.isEmpty(gridDealInfo.pullback_spread) && !TextUtils.isEmpty(
                gridDealInfo.current_base_price
            ) && NumberUtils2.toDouble(gridDealInfo.pullback_spread) > NumberUtils2.toDouble(
                gridDealInfo.current_base_price
            )
        ) {
            if (playAction) {
                StockDealStyler.shake(mBinding.gridSellView.et_rebound)
            }
            return false
        }
        if (gridDealInfo.trigger_price_type == GridDealInfoBean.SPREAD
            && !TextUtils.isEmpty(gridDealInfo.rebound_spread) && !TextUtils.isEmpty(
                gridDealInfo.current_base_price
            ) && NumberUtils2.toDouble(gridDealInfo.rebound_spread) > NumberUtils2.toDouble(
                gridDealInfo.current_base_price
            )
        ) {
            if (playAction) {
                StockDealStyler.shake(mBinding.gridBuyView.et_rebound)
            }
            return false
        }

        // The same percent cap of under 100 applies to pullback, rebound and the buy trigger.
        if (gridDealInfo.trigger_price_type == GridDealInfoBean.PERCENT && NumberUtils2.toDouble(gridDealInfo.pullback_percent) >= 100) {
            if (playAction) {
                StockDealStyler.shake(mBinding.gridSellView.et_rebound)
            }
            return false
        }
        if (gridDealInfo.trigger_price_type == GridDealInfoBean.PERCENT && NumberUtils2.toDouble(gridDealInfo.rebound_percent) >= 100) {
            if (playAction) {
                StockDealStyler.shake(mBinding.gridBuyView.et_rebound)
            }
            return false
        }

        if (mBinding.gridBuyView.isReboundEnabled() && (TextUtils.isEmpty(gridDealInfo.rebound_spread) && TextUtils.isEmpty(
                gridDealInfo.rebound_percent
            ) ||
                    NumberUtils2.toDouble(gridDealInfo.rebound_spread) == 0.0 && NumberUtils2.toDouble(gridDealInfo.rebound_percent) == 0.0)
        ) {
            if (playAction) {
                StockDealStyler.shake(mBinding.gridBuyView.et_rebound)
            }
            return false
        }
        if (gridDealInfo.trigger_price_type == GridDealInfoBean.PERCENT && NumberUtils2.toDouble(gridDealInfo.trigger_percent_down) >= 100) {
            if (playAction) {
                StockDealStyler.shake(mBinding.gridBuyView.et_input)
            }
            return false
        }


        if (gridDealInfo.trigger_price_type == GridDealInfoBean.SPREAD
            && !TextUtils.isEmpty(gridDealInfo.trigger_spread_down)
            && !TextUtils.isEmpty(gridDealInfo.current_base_price)
            && NumberUtils2.toDouble(gridDealInfo.trigger_spread_down) > NumberUtils2.toDouble(gridDealInfo.current_base_price)
        ) {
            if (playAction) {
                StockDealStyler.shake(mBinding.gridBuyView.et_input)
            }
            return false
        }
        // Each per-order quantity must be non-empty and non-zero, buy first and then sell.
        if (TextUtils.isEmpty(gridDealInfo.trigger_buy_quantity) || NumberUtils2.toDouble(gridDealInfo.trigger_buy_quantity) == 0.0) {
            if (playAction) {
                StockDealStyler.shake(mBinding.gridBuyView.qty_input)
            }
            return false
        }
        if (TextUtils.isEmpty(gridDealInfo.trigger_sell_quantity) || NumberUtils2.toDouble(gridDealInfo.trigger_sell_quantity) == 0.0) {
            if (playAction) {
                StockDealStyler.shake(mBinding.gridSellView.qty_input)
            }
            return false
        }
        // With the hold limit checked, one filled bound is enough. Only both empty fails, and then
        // both rows shake.
        if (mBinding.cbLimitQuantity.isChecked && (TextUtils.isEmpty(gridDealInfo.lower_limit_quantity) && TextUtils.isEmpty(
                gridDealInfo.upper_limit_quantity
            ))
        ) {
            if (playAction) {
                StockDealStyler.shake(mBinding.llHoldMax)
                StockDealStyler.shake(mBinding.llHoldMin)

            }
            return false
        }
        return true
    }

    fun isGridOrder(): Boolean = gridOrder != null

    /**
     * Copies every input into gridDealInfo. Each side's main value goes to both its spread and
     * percent fields, and its rebound value to both pullback or rebound fields. Short sell counts
     * only when its row is visible, and hold limits are cleared to empty strings when the box is
     * unchecked.
     */
    fun collectGridDealInfo() {
        gridDealInfo.current_base_price = mBinding.etBasePrice.getInputEt().text.toString()
        gridDealInfo.upper_limit_price = mBinding.etInputEnd.text.toString()
        gridDealInfo.lower_limit_price = mBinding.etInputStart.text.toString()
        gridDealInfo.trigger_spread_up = mBinding.gridSellView.getValue()
        gridDealInfo.pullback_spread = mBinding.gridSellView.getBoundValue()
        gridDealInfo.trigger_spread_down = mBinding.gridBuyView.getValue()
        gridDealInfo.rebound_spread = mBinding.gridBuyView.getBoundValue()
        gridDealInfo.trigger_percent_up = mBinding.gridSellView.getValue()
        gridDealInfo.pullback_percent = mBinding.gridSellView.getBoundValue()
        gridDealInfo.trigger_percent_down = mBinding.gridBuyView.getValue()
        gridDealInfo.rebound_percent = mBinding.gridBuyView.getBoundValue()
        gridDealInfo.trigger_buy_quantity = mBinding.gridBuyView.qty_input.getInputEt().text.toString()
        gridDealInfo.trigger_sell_quantity = mBinding.gridSellView.qty_input.getInputEt().text.toString()
        gridDealInfo.multiple_trigger = mBinding.cbMultipleTrigger.isChecked
        gridDealInfo.support_shortsell = mBinding.cbShortSell.isChecked && mBinding.llShortSell.visibility == View.VISIBLE
        gridDealInfo.limit_quantity = mBinding.cbLimitQuantity.isChecked
        if (gridDealInfo.limit_quantity == true) {
            gridDealInfo.upper_limit_quantity = mBinding.etInputHoldMax.text.toString()
            gridDealInfo.lower_limit_quantity = mBinding.etInputHoldMin.text.toString()
        } else {
            gridDealInfo.upper_limit_quantity = ""
            gridDealInfo.lower_limit_quantity = ""
        }
    }

    /**
     * Fills the form from an order. A null order leaves everything untouched. Each setText fires
     * the input watchers, so gridDealInfo follows the new values as they are written.
     */
    fun applyGridOrder(order: GridOrder?) {
        if (order != null) {
            mBinding.etBasePrice.getInputEt().setText(order.current_base_price)
            mBinding.etInputEnd.setText(order.upper_limit_price)
            mBinding.etInputStart.setText(order.lower_limit_price)
            // The computation type is set first so both views switch units before their values
            // arrive. The values are then read from the percent or the spread fields to match.
            setComputingGridType(order.trigger_price_type)
            if (order.trigger_price_type == GridDealInfoBean.PERCENT) {
                mBinding.gridBuyView.setValue(order.trigger_percent_down)
                mBinding.gridSellView.setValue(order.trigger_percent_up)
                mBinding.gridBuyView.setBoundValue(order.rebound_percent)
                mBinding.gridSellView.setBoundValue(order.pullback_percent)
            } else {
                mBinding.gridBuyView.setValue(order.trigger_spread_down)
                mBinding.gridSellView.setValue(order.trigger_spread_up)
                mBinding.gridBuyView.setBoundValue(order.rebound_spread)
                mBinding.gridSellView.setBoundValue(order.pullback_spread)
            }
            // Depths and order types go straight into the bean. The views then redraw from it, and
            // the GMO hint is recomputed.
            gridDealInfo.trigger_buy_depth = order.trigger_buy_depth
            gridDealInfo.trigger_sell_depth = order.trigger_sell_depth
            gridDealInfo.grid_order_type_up = order.grid_order_type_up
            gridDealInfo.grid_order_type_down = order.grid_order_type_down
            mBinding.gridBuyView.refreshGridOrderType()
            mBinding.gridSellView.refreshGridOrderType()
            refreshOrderTypeVisibility()
            mBinding.gridBuyView.qty_input.getInputEt().setText(order.trigger_buy_quantity)
            mBinding.gridSellView.qty_input.getInputEt().setText(order.trigger_sell_quantity)
            setOverPriceType(order.lower_limit_event)
            mBinding.cbMultipleTrigger.isChecked = order.multiple_trigger ?: false
            mBinding.cbShortSell.isChecked = order.support_shortsell ?: false
            // Short sell is locked when editing an existing order and editable for a prefilled new
            // one.
            if (isGridOrder()) {
                mBinding.cbShortSell.isEnabled = false
                mBinding.cbShortSell.alpha = 0.5f
            } else {
                mBinding.cbShortSell.isEnabled = true
                mBinding.cbShortSell.alpha = 1.0f
            }
            // The hold-limit box is checked when either bound is present, and its listener shows
            // the rows.
            if (TextUtils.isEmpty(order.lower_limit_quantity) && TextUtils.isEmpty(order.upper_limit_quantity)) {
                mBinding.cbLimitQuantity.isChecked = false;
            } else {

                mBinding.cbLimitQuantity.isChecked = true
                mBinding.etInputHoldMax.setText(order.upper_limit_quantity);
                mBinding.etInputHoldMin.setText(order.lower_limit_quantity);
            }
            // A stored session is applied before updateRthForCounter, which keeps it in edit or
            // prefilled mode unless a GMO side forces RTH.
            if (order.rth != null) {
                gridDealInfo.rth = order.rth
            }
            updateRthForCounter(order.counterId)
            setTimeInForceAndGtd(order.time_in_force, order.gtd)
        }
    }

    /**
     * Does nothing for a new order. Otherwise it fills the form from gridOrder.
     */
    fun refreshFromGridOrder() {
        if (!isGridOrder()) {
            return
        }
        applyGridOrder(gridOrder)
    }

    /**
     * Fetches the latest copy of the edited order and re-applies it over the form. A null result
     * or a failure leaves the argument's values in place. The request is bound to the fragment
     * lifecycle.
     */
    fun loadGridOrderDetail() {
        if (isGridOrder()) {
            val orderId = gridOrder?.order_id ?: return
            ApiClient.getInstance().getGridOrder(orderId).bindLifecycle(this)
                .subscribe(object : RequestCallback<GridOrder> {
                    override fun onReqSuccess(result: GridOrder?) {
                        if (result == null) {
                            return
                        }
                        gridOrder = result
                        refreshFromGridOrder()
                    }

                    override fun onReqFailed(code: Int, message: String?) {
                    }
                })
        }
    }

    /**
     * Stores both values and refreshes the validity label, whose text also depends on the counter.
     */
    fun setTimeInForceAndGtd(timeInForce: Int, gtd: String?) {
        gridDealInfo.time_in_force = timeInForce
        gridDealInfo.gtd = gtd
        mBinding.tvTimeInForce.text = TradeDealHelper.getValidityText(
            gridDealInfo.time_in_force,
            getDealInfoBean().counterId,
            gridDealInfo.gtd
        )
    }

    /**
     * Shown only for a live fragment, a new order, outside a drawer, with time in force 1.
     * Unchecking in the dialog resets time in force to 0 and clears the GTD.
     */
    fun showTimeInForceDialog() {
        if (!isAlive() || isGridOrder() || isInDrawer() || gridDealInfo.time_in_force != 1) {
            return
        }
        DealPopWindowUtils.showGtcTipDialog(childFragmentManager, true) { isChecked ->
            if (!isChecked) {
                setTimeInForceAndGtd(0, null)
            }
        }
    }

    /**
     * Stores the over-limit action and shows its label.
     */
    fun setOverPriceType(type: Int) {
        gridDealInfo.lower_limit_event = type
        mBinding.tvOverPriceType.text = GridDealInfoBean.getOverPriceStr(gridDealInfo.lower_limit_event)
    }

    /**
     * Stores the computation type and switches both grid views' units to match.
     */
    fun setComputingGridType(type: Int) {
        gridDealInfo.trigger_price_type = type
        mBinding.tvComputingGridType.text = GridDealInfoBean.getComputingGridTypeStr(gridDealInfo.trigger_price_type)
        mBinding.gridBuyView.setUnitTypeChange(gridDealInfo.trigger_price_type)
        mBinding.gridSellView.setUnitTypeChange(gridDealInfo.trigger_price_type)
    }

    /**
     * Applies a prefilled strategy bean. With no share_id, it is applied at once. Otherwise the
     * copy-strategy risk dialog must be confirmed first, and its listener applies the shared rule.
     * If the host fragment manager is destroyed, nothing is applied.
     */
    fun showCopyStrategyRiskDialog() {
        if (getDealInfoBean().gridDealInfoBean == null) {
            return
        }
        val infoBean = getDealInfoBean().gridDealInfoBean
        if (TextUtils.isEmpty(infoBean.share_id)) {
            // The bean is converted to a GridOrder through a JSON round trip, so only fields whose
            // JSON names match are carried over.
            applyGridOrder(JsonUtils.fromJson(JsonUtils.toJson(getDealInfoBean().gridDealInfoBean), GridOrder::class.java))
            showTimeInForceDialog()
            return
        }
        var maybeManager: FragmentManager? = null
        val activity = getHostActivity()
        if (activity != null) {
            maybeManager = activity.getSupportFragmentManager()
        }
        if (maybeManager != null && maybeManager.isDestroyed()) {
            return
        }
        // The listener gets the bean and this fragment, so it can apply the shared rule once the
        // risk is confirmed.
        GridOrderCopyStrategyRiskDialog.show(maybeManager, CopyStrategyRiskConfirmListener(infoBean, this))
    }

    /**
     * 校验通过后按弹框链提交网格单
     */
    private fun startOrderDialogChain() {
        // Validates with shaking. An invalid form or a detached fragment submits nothing.
        if (canPlaceOrder(true)) {
            val activity = activity ?: return
            val dealRequest: DialogChain.DialogRequest = DialogChain.DialogRequest(activity)
            dealRequest.setDealInfo(getCurrentDealInfo())
            val mDetailStock = getDealViewModel().getStockInfoLiveData().value as OrderStockInfo?
            dealRequest.setStockInfo(mDetailStock)
            dealRequest.setCounterId(getDealInfoBean().counterId)
            // The request is tagged with order type "GT" and carries the view model's price and
            // total shares.
            dealRequest.setOrderType("GT")
            dealRequest.setPrice(getDealViewModel().getDealInfo().price)
            val bean = dealRequest.getDealInfo()
            // The order action is adjusted for the current position on the counter before the
            // chain runs.
            if (bean != null) {
                dealRequest.setOrderAction(
                    TradeOrderHelper.getOrderAction(
                        bean.orderAction,
                        OptionPositionManager.getPosition(bean.counterId)
                    )
                )
            }
            dealRequest.setTotalShares(getDealViewModel().getDealInfo().total_shares)
            dealRequest.setFragmentManager(childFragmentManager)
            // Handlers run in the order added, with login first and SubmitProcessor last.
            // Short-sell checks are added only when the bean asks for short selling. Each handler
            // continues by calling process on the handler it receives, and in this file one that
            // returns without that call ends the submission.
            val dialogChain = DialogChain()
            dialogChain.addProcessor(TradeLoginProcessor())
            if (gridDealInfo.support_shortsell) {
                dialogChain.addProcessor(ShortSellProcessor())
            }
            dialogChain.addProcessor(GridModeProcessor())
            dialogChain.addProcessor(
                RiskDisclosureProcessor()
            )
            dialogChain.addProcessor(OrderDialogChains.ListedEtfDerivRiskProcessor())
            dialogChain.addProcessor(OrderDialogChains.VaEtfRiskHandler())
            dialogChain.addProcessor(OrderDialogChains.PennyStockRiskChain())
            dialogChain.addProcessor(OrderDialogChains.PiGrantedProcessor())
            dialogChain.addProcessor(OrderDialogChains.VirtualAssetRiskProcessor())
            dialogChain.addProcessor(OrderDialogChains.CarAuthorizationProcessor())
            dialogChain.addProcessor(OrderDialogChains.OptionsRiskDisclaimerProcessor())

            dialogChain.addProcessor(SubmitProcessor())
            dialogChain.process(dealRequest, dialogChain)
        }
    }

    /**
     * 买卖两侧都是 GMO 时隐藏提示，否则显示
     */
    private fun refreshOrderTypeVisibility() {
        // True only when both sides are GMO. The negation shows the hint whenever at least one
        // side is not GMO.
        var shouldShowHint = TextUtils.equals(
            mBinding.gridSellView.gridOrderType,
            GridDealInfoBean.GMO
        ) && TextUtils.equals(mBinding.gridBuyView.gridOrderType, GridDealInfoBean.GMO)
        shouldShowHint = !shouldShowHint
        mBinding.tvGmoHint.visibility = if (shouldShowHint) View.VISIBLE else View.GONE
    }

    /**
     * Edits, and orders where neither side is GMO, pass straight on. Otherwise the market-order
     * notice is shown and it decides whether to continue.
     */
    inner class GridModeProcessor : DialogChainHandler() {
        override fun process(dialogRequest: DialogChain.DialogRequest, processor: DialogChainHandler) {
            if (isGridOrder()) {
                processor.process(dialogRequest, processor)
                return
            }
            if (gridDealInfo.grid_order_type_up != GridDealInfoBean.GMO
                && gridDealInfo.grid_order_type_down != GridDealInfoBean.GMO
            ) {
                processor.process(dialogRequest, processor)
                return
            }
            OrderDialogChains.showMarketOrderNotice(dialogRequest, processor)
        }
    }

    /**
     * Passes on when there is no channel info or the strategy is already granted. A destroyed
     * fragment manager stops the chain silently.
     */
    inner class RiskDisclosureProcessor : DialogChainHandler() {
        override fun process(dialogRequest: DialogChain.DialogRequest, processor: DialogChainHandler) {
            val channelInfos = dialogRequest.getStockInfo()?.channel_infos
            if (channelInfos == null) {
                processor.process(dialogRequest, processor)
                return
            }
            if (channelInfos.strategy_granted) {
                processor.process(dialogRequest, processor)
                return
            }
            if (dialogRequest.getFragmentManager().isDestroyed) {
                return
            }
            val content = SpannableString(getString(R.string.risk_disclosure_statement_text))
            val keyword = AppContextHolder.getContext().getString(R.string.risk_disclosure_statement)
            // The link span is added only when the keyword is found inside the statement. If
            // indexOf returns -1, start fails the bounds check and the text is shown without a
            // link.
            val start = content.indexOf(keyword)
            val end = keyword.length + start
            if (start >= 0 && start < content.length && end > start && end <= content.length) {
                content.setSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        AppRoutes.instance
                            .openWebViewWithUrl(TenantConfigManager.getInstance().getStringValue("grid_trading_disclaimer"))
                            .navigation()
                    }
                }, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            }
            // The warning links the same disclaimer URL from tenant config. Confirm continues the
            // chain and cancel ends it.
            BaseSettingWarningView.createWithNoRepeatOptions(
                AppContextHolder.getContext().getString(R.string.trade_strategic_trading_risk_tips),
                TenantConfigManager.getInstance().getStringValue("grid_trading_disclaimer"),
                AppContextHolder.getContext().getString(R.string.comm_cancel),
                AppContextHolder.getContext().getString(R.string.comm_confirm),
                content,
                true,
                dialogRequest.getFragmentManager(),
                object : BaseSettingWarningView.Listener {
                    override fun onConfirm(isNoLongerReminder: Boolean) {
                        processor.process(dialogRequest, processor)
                    }

                    override fun onCancel() {}
                }
            )
        }
    }

    /**
     * A nested class without access to the fragment, so it reads everything from the request.
     * Unsupported short selling or missing channel info passes on.
     */
    class ShortSellProcessor : DialogChainHandler() {
        override fun process(dialogRequest: DialogChain.DialogRequest, processor: DialogChainHandler) {
            if (!TradeOrderHelper.isShortSellSupported(dialogRequest.getCounterId(), dialogRequest.getDealType())) {
                processor.process(dialogRequest, processor)
                return
            }
            val channelInfos = dialogRequest.getStockInfo()?.channel_infos
            if (channelInfos == null) {
                processor.process(dialogRequest, processor)
                return
            }
            // US counters pass once short selling is granted, otherwise the disclaimer flow is
            // shown. HK counters pass once the SBLA grant has succeeded, otherwise the agreement
            // flow runs. Other markets pass straight through.
            if (QuoteUtils.isUSStock(dialogRequest.getCounterId())) {
                if (channelInfos.us_short_sell_granted) {
                    processor.process(dialogRequest, processor)
                    return
                }
                OrderDialogChains.showShortSellDisclaimer(channelInfos, dialogRequest, processor)
                return
            }
            if (QuoteUtils.isHKStock(dialogRequest.getCounterId())) {
                val grantedInfo = channelInfos.granted_info
                if (grantedInfo != null && grantedInfo.isSblaSuccess()) {
                    processor.process(dialogRequest, processor)
                    return
                }
                OrderDialogChains.handleSblaAgreement(channelInfos, dialogRequest, processor)
                return
            }
            processor.process(dialogRequest, processor)
        }
    }

    /**
     * Final step. Edits call modify with the order id, and new orders call place. In both cases
     * the page closes only on success, and a failure's message is shown.
     */
    inner class SubmitProcessor : DialogChainHandler() {
        override fun process(dialogRequest: DialogChain.DialogRequest, processor: DialogChainHandler) {
            // Loading is shown before either request, and the result callbacks take over from
            // there.
            mBinding.btnSubmit.showLoading()
            if (isGridOrder()) {
                if (gridOrder?.order_id == null) {
                    return
                }
                // Modify sends the existing order id with a request built from the current
                // gridDealInfo.
                ApiClient.getInstance()
                    .modifyGridOrder(gridOrder!!.order_id, GridOrderRequestBuilder.build(gridDealInfo))
                    .bindLifecycle(this@DealStrategyGirdStockFragment)
                    .subscribe(GridSubmitFailureCallback(this@DealStrategyGirdStockFragment))
                return
            }
            val counterId = getDealInfoBean().counterId
            // A new order sends the share id of a copied strategy, or an empty string when there
            // is none. It also sends the settlement currency from the stock info, which is null if
            // that info has not loaded.
            val shareId = getDealInfoBean().gridDealInfoBean?.share_id ?: ""
            val value = getDealViewModel().getStockInfoLiveData().value as OrderStockInfo?
            ApiClient.getInstance()
                .placeGridOrder(counterId, shareId, value?.settlementCurrency, GridOrderRequestBuilder.build(gridDealInfo))
                .bindLifecycle(this@DealStrategyGirdStockFragment)
                .subscribe(GridTradingSubmitCallback(this@DealStrategyGirdStockFragment))
        }
    }
}
