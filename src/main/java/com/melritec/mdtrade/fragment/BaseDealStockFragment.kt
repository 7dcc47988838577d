/*
 * Runs a stock order form: it ties a StockDealViewModel, the order (DealInfoBean) and a trade
 * keyboard to a list of DealStockWatcher views. onAttach runs initParams, builds the keyboard and
 * registers on the event bus. initViews then creates the DealPresenter, runs the subclass hooks
 * and wires four LiveData streams. Order info and each counter's first quote detail fan out to the
 * watchers through onRefresh, while fill-origin data is merged with values left on the pending
 * order and applied to the form. Bus events switch the deal type or force-only-RTH, and onDestroy
 * undoes the quote, bus and position-callback registrations.
 */
package com.melritec.mdtrade.fragment

import android.app.Activity
import android.content.Context
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import com.melritec.android.mdmarket.export.util.EventTracker
import com.melritec.android.mdtrade.export.entity.BaseQuoteDetail
import com.melritec.android.mdtrade.export.entity.DealFillOriginData
import com.melritec.android.mdtrade.export.entity.DealInfoBean
import com.melritec.android.mdtrade.export.entity.OrderStockInfo
import com.melritec.android.mdtrade.export.manger.OptionPositionManager
import com.melritec.android.mdtrade.export.util.TokenVerifyTracker
import com.melritec.android.mdtrade.export.viewmodel.StockDealViewModel
import com.melritec.android.mdtrade.export.viewmodel.createRthState
import com.melritec.common.dataCenter.base.DataCenterBase
import com.melritec.common.eventbus.BindEventBus
import com.melritec.common.global.entity.js.JsTradeCouponSelected
import com.melritec.common.kotlin.extends_.toDoubleOrDefault
import com.melritec.common.quoteCenter.QuoteUtils
import com.melritec.common.uiLib.keyboard.KeyboardContainer
import com.melritec.common.uiLib.keyboard.KeyboardManager
import com.melritec.common.utils.ResourceReleaser
import com.melritec.common.utils.ToastUtils
import com.melritec.core.uitls.NumberUtils2
import com.melritec.mdtrade.quote.deal.DealPresenter
import com.melritec.mdtrade.utils.OrderTypeHelper
import com.melritec.mdtrade.utils.TradeDealHelper
import com.melritec.mdtrade.widget.normal.DealInputHelper
import com.melritec.trade.R
import dealstock.DealStockConfig
import dealstock.DealStockConfigFactory
import deal.DealStockInterface
import dealstock.DealStockCallback as DealStockWatcher
import eventbus.BusEvent
import eventbus.EventBusHelper
import lb.quote.gateway.QuoteDepthOuterClass
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import tradeevent.DeleteDrawShapeEvent
import tradeevent.PauseChartEvent

@BindEventBus
abstract class BaseDealStockFragment<T : ViewDataBinding> : BaseDealStockWatcherFragment<T>(), DealStockInterface {

    // Named apart on the JVM from DealStockInterface.getStockDealViewModel()/getViewModel(), which give the same model.
    @get:JvmName("stockDealViewModelRef")
    @set:JvmName("stockDealViewModelRef")
    protected lateinit var stockDealViewModel: StockDealViewModel
    /**
     * The order the form edits, read directly by validateCounterId, syncDealInfo, onPreviewClick
     * and both event handlers; being lateinit, a read before it is assigned throws.
     */
    protected lateinit var mDealInfoBean: DealInfoBean
    /**
     * Set only by initKeyboardUtil when the context is an Activity; hasKeyboardUtil tells whether
     * it exists, and onPreviewClick and keyboard read it directly, so they need it set first.
     */
    protected lateinit var keyboardUtil: KeyboardManager
    /**
     * Null until initViews creates it; every presenter call below goes through ?. and does nothing
     * before that.
     */
    protected var presenter: DealPresenter? = null

    companion object {
        val NAME = "name"

        val COUNTER_ID = "counter_id"

        val DIRECTION = "direction"

        val DEAL_INFO = "deal_info"

        val SHOW_TITLE = "show_title"

        val STOCK_DETAIL = "stock_detail"

        val STOCK_INFO = "stock_info"

        val WHIT_ORIGINAL_DATA = "whitOriginalData"

        val OPTION_STRATEGY_LEG = "option_strategy_leg"

        val GRID_ORDER = "gridOrder"

        val PAGE = "page"

        val ORDER = "order"

        val DEAL_FILL_ORIGIN_DATA = "deal_fill_origin_data"

        // The same keys under the names the deal pages read them by.
        val counterIdKey = COUNTER_ID
        val stockNameKey = NAME
        val directionKey = DIRECTION
        /**
         * orderActionKey has DIRECTION's value, so it names the same entry as directionKey.
         */
        val orderActionKey = DIRECTION
        val dealInfoKey = DEAL_INFO
        val showTitleKey = SHOW_TITLE
        val stockDetailKey = STOCK_DETAIL
        val orderInfoKey = STOCK_INFO
        val withOriginalDataKey = WHIT_ORIGINAL_DATA
        val strategyLegKey = OPTION_STRATEGY_LEG
        val optionLegKey = OPTION_STRATEGY_LEG
        /**
         * refreshKey has SHOW_TITLE's value, so it and showTitleKey address one entry.
         */
        val refreshKey = SHOW_TITLE
        /**
         * The only key here with no constant of its own above.
         */
        val forceRefreshKey = "force_refresh"
    }

    /** The form's view model and order under the names BaseDealFragment sets them by. */
    protected var viewModel: StockDealViewModel
        @JvmName("viewModelRef")
        get() = stockDealViewModel
        @JvmName("viewModelRef")
        set(value) {
            stockDealViewModel = value
        }

    /**
     * Reads and writes mDealInfoBean itself, so both names always hold the same order.
     */
    protected var dealBean: DealInfoBean
        get() = mDealInfoBean
        set(value) {
            mDealInfoBean = value
        }

    /**
     * Called first in onAttach, before the keyboard is made; the lateinit model and order must be
     * set before initViews reads them.
     */
    abstract fun initParams()

    open fun initUi() {}

    open fun initDealData() {}

    open fun initListeners() {}

    // The form's model, order and keyboard under the names the deal pages reach them by.
    fun dealViewModel(): StockDealViewModel = stockDealViewModel

    fun stockViewModel(): StockDealViewModel = stockDealViewModel

    fun dealParams(): DealInfoBean = mDealInfoBean

    @get:JvmName("keyboardRef")
    val keyboard: KeyboardManager
        get() = keyboardUtil

    /**
     * Calling this goes through getKeyboard, so it may create the keyboard; it is true once an
     * Activity context allowed that.
     */
    open fun shouldSetupKeyboard(): Boolean = getKeyboard() != null

    fun inputCallback(): DealInputHelper.Listener = inputListener

    /** Binds the form's inputs to the trade keyboard, once the views are up. */
    open fun onShowKeyboardSetup() {}

    protected val inputListener = object : DealInputHelper.Listener {
        override fun onQtyChanged(qty: String) {
            updateQty(qty.toDoubleOrDefault())
        }

        override fun onPriceChanged(price: String) {
            updatePrice(price, true)
        }
    }

    /**
     * Added to OptionPositionManager in observeViewModel unless skipDataFill is true, removed in
     * onDestroy; each call refreshes the model's position data.
     */
    val callback = DataCenterBase.DataCallback { stockDealViewModel.refreshPositionData() }

    override fun initDataBinding() {
    }

    /**
     * The presenter is built from stockDealViewModel first, so the model must be set by now;
     * observers are wired only after listeners, data and UI hooks have run, and keyboard binding
     * comes last.
     */
    override fun initViews() {

        presenter = DealPresenter(stockDealViewModel, this, this)
        initListeners()
        initDealData()
        initUi()
        observeViewModel()
        onShowKeyboardSetup()


        // 这里仅增加日志
        val traceKey = TokenVerifyTracker.getTraceKey(stockDealViewModel)
        // Trace log only; the same trace is finished later in the fill-origin observer.
        TokenVerifyTracker.record(traceKey, "渲染完成")

    }

    /** The views take the fetched deal info under onRefresh (isRefresh: a pull on the same counter, entered values stay). */
    override fun onOrderStockInfoChanged() {
        super.onOrderStockInfoChanged()
        // Loops over a copy, so a watcher that adds or removes watchers inside onRefresh does not
        // disturb the loop.
        for (watcher in getWatchers().toList()) {
            watcher.onRefresh(stockDealViewModel.isRefreshing())
        }
    }

    /**
     * Counter that last triggered the first-quote refresh; null until a quote with a counter id
     * arrives.
     */
    private var quotedCounterId: String? = null

    /** A counter's first quote detail refreshes the views as the fetched deal info does (the book needs both). */
    override fun onQuoteDetailChanged(state: DealInfoBean?) {
        super.onQuoteDetailChanged(state)
        val counterId = stockDealViewModel.getQuoteDetailLiveData().value?.counter_id
        // Refreshes only when the counter differs from the remembered one: quotes for A, A, B give
        // two rounds, for the first A and for B. A null counter id is ignored and leaves the
        // remembered one as it is.
        if (counterId != null && counterId != quotedCounterId) {
            quotedCounterId = counterId
            for (watcher in getWatchers().toList()) {
                watcher.onRefresh(true)
            }
        }
    }

    fun isAlive(): Boolean {
        // False as soon as any check fails: not added, detached, no activity, or the activity
        // finishing.
        return isAdded && !isDetached && activity != null && !activity!!.isFinishing
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // initParams runs before the keyboard is built and before bus registration.
        initParams()
        initKeyboardUtil()
        EventBusHelper.register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the quote through the presenter, then the bus registration, shared resources
        // and the position callback.
        unregisterQuote(counterId)
        EventBusHelper.unregister(this)
        ResourceReleaser.release()
        OptionPositionManager.removeDataCallback(callback)
    }

    /**
     * 绑定ViewModel 的数据变化
     */
    open fun observeViewModel() {
        // Each observer returns early once the fragment is no longer added, so late emissions do
        // not touch the views.
        stockDealViewModel.getRefreshLiveData().observe(viewLifecycleOwner) {
            if (!isAdded) {
                return@observe
            }
            refreshDealViews()
        }
        stockDealViewModel.getQuoteDetailLiveData().observe(viewLifecycleOwner) {
            if (!isAdded) {
                return@observe
            }
            // Passes getDealState on to super; the counter check inside reads the counter id from
            // the quote LiveData instead.
            onQuoteDetailChanged(stockDealViewModel.getDealState())
        }
        stockDealViewModel.getOrderStockInfoLiveData().observe(viewLifecycleOwner) {
            if (!isAdded) {
                return@observe
            }
            onOrderStockInfoChanged()
        }

        stockDealViewModel.getFillOriginDataLiveData().observe(viewLifecycleOwner) {
            if (isAdded) {
                onFillDataChanged(stockDealViewModel.getDealState())
                if (!skipDataFill()) {
                    // A null emission becomes an empty DealFillOriginData, so fillOriginData still
                    // fills in defaults for price, type and quantity.
                    val fillData = if (it != null) {
                        it
                    } else {
                        DealFillOriginData()
                    }
                    // Pending values are merged in first, then applyOriginData puts the result on
                    // the form, and the render trace is closed.
                    fillOriginData(fillData)
                    applyOriginData(fillData)
                    val traceKey = TokenVerifyTracker.getTraceKey(stockDealViewModel)
                    TokenVerifyTracker.record(traceKey, "页面渲染完成")
                    TokenVerifyTracker.finish(traceKey)
                }
            }
        }
        // skipDataFill is checked again here, outside the observer; pages that skip filling never
        // add the position callback.
        if (!skipDataFill()) {
            OptionPositionManager.addDataCallback(callback)
        }
    }

    /**
     * Values left on the pending order win and are nulled after use, so each applies once;
     * otherwise empty fields get defaults. E.g. a pending inputPrice "12.5" becomes the price and
     * is cleared, while "0" or "" keeps data.price, or the model's default price if that is empty.
     */
    open fun fillOriginData(data: DealFillOriginData) {
        val dealInfoBean = getPendingDealInfo()
        val inputPrice = dealInfoBean?.inputPrice
        if (!inputPrice.isNullOrEmpty() && NumberUtils2.parseDouble(inputPrice) > 0) {
            data.price = inputPrice
            dealInfoBean?.inputPrice = null
        } else if (data.price.isNullOrEmpty()) {
            data.price = stockDealViewModel.getDefaultPrice()
        }
        val dealType = dealInfoBean?.dealType
        if (!dealType.isNullOrEmpty()) {
            data.dealType = dealType
            dealInfoBean?.dealType = null
        } else if (data.dealType.isNullOrEmpty()) {
            data.dealType = OrderTypeHelper.getDefaultDealType(stockDealViewModel)
        }
        val inputQty = dealInfoBean?.inputQty

        if (!inputQty.isNullOrEmpty()) {
            data.qty = inputQty
            dealInfoBean?.inputQty = null
        } else if (data.qty.isNullOrEmpty() && (stockDealViewModel.useUnitQty() || QuoteUtils.isUnitQtyCounter(counterId))) {
            data.qty = "1"
        }
        // Submitted price and force-only-RTH have no defaults: they are copied only when the
        // pending order carries them.
        val submitPrice = dealInfoBean?.submitted_price
        if (!submitPrice.isNullOrEmpty()) {
            data.submitPrice = submitPrice
            dealInfoBean?.submitted_price = null
        }

        val onlyRth = dealInfoBean?.force_only_rth
        if (!onlyRth.isNullOrEmpty()) {
            data.forceOnlyRth = onlyRth
            dealInfoBean?.force_only_rth = null
        }
    }

    /**
     * 初始化keyboard
     */
    protected open fun initKeyboardUtil() {
        // Built once; a context that is not an Activity leaves keyboardUtil unset, and getKeyboard
        // then returns null.
        if (!hasKeyboardUtil()) {
            context?.let {
                if (it is Activity) {
                    keyboardUtil = KeyboardManager(it, KeyboardContainer(it), true)
                    keyboardUtil.setScrollEnabled(true)
                }
            }
        }
    }

    fun validateCounterId() {
        // Only shows a toast for a counter that TradeOrderHelper does not support; an empty
        // counter id shows nothing, and nothing is blocked.
        if (mDealInfoBean != null &&
                !mDealInfoBean.counterId.isNullOrEmpty() &&
                !com.melritec.android.mdtrade.export.util.TradeOrderHelper.isDealSupported(mDealInfoBean.counterId)
        ) {
            ToastUtils.showToast(R.string.market_counter_id_unsupport_deal)
        }
    }

    fun syncDealInfo() {
        OptionPositionManager.updateDealInfo(mDealInfoBean)
    }

    override fun skipDataFill(): Boolean {
        return false
    }

    override fun isViewModelReady(): Boolean {
        // Lets callers that may run before initParams check for the model instead of throwing.
        return ::stockDealViewModel.isInitialized
    }

    override fun isUnitQtyDeal(): Boolean {
        if (::stockDealViewModel.isInitialized) {
            return stockDealViewModel.useUnitQty()
        }
        return false
    }

    override fun getDealInfo(): DealInfoBean {
        return stockDealViewModel.getDealInfoBean()
    }

    override fun getHostActivity(): FragmentActivity? {
        return getActivity()
    }

    override fun getFragmentLifecycleOwner(): LifecycleOwner? {
        return this
    }

    override fun addWatcher(watcher: DealStockWatcher) {
        // Duplicates are ignored, so each watcher gets one onRefresh per refresh round.
        if (getWatchers().contains(watcher)) {
            return
        }
        getWatchers().add(watcher)
    }

    override fun removeWatcher(watcher: DealStockWatcher) {
        getWatchers().remove(watcher)
    }

    override fun getObserverLifecycleOwner(): LifecycleOwner? {
        // Before the view exists the fragment's own lifecycle is used, as viewLifecycleOwner
        // throws when there is no view.
        return if (view == null) {
            this
        } else {
            viewLifecycleOwner
        }
    }

    override fun trackClick(positionName: String?, extraParameters: MutableMap<String, String>?) {
        // The event name depends on isInDrawer; counter and stock name come from the getters
        // below.
        EventTracker.track(if (isInDrawer()) "下单抽屉" else "订单设置", positionName, counterId, stockName, extraParameters)
    }

    /** The form's order (DealStockInterface's name, and the page's hook). */
    override fun getCurrentDealInfo(): DealInfoBean? = getDealInfo()

    override fun getDealViewModel(): StockDealViewModel {
        return stockDealViewModel
    }

    override fun updateRth(rth: String?, forceChange: Boolean) {
        super.updateRth(rth, forceChange)
        // After the base applies the RTH value, a state freshly built from the model is pushed
        // into the RTH LiveData.
        stockDealViewModel.getRthStateLiveData().value = createRthState(stockDealViewModel)
    }

    override fun getCounterId(): String? {
        // An empty string instead of an error while the model is not set yet.
        return if (isViewModelReady()) stockDealViewModel.getDealInfoBean().counterId else ""
    }

    override fun getForceOnlyRth(): String? {
        return stockDealViewModel.resolveForceOnlyRth()
    }

    override fun getStockName(): String? {
        return if (::stockDealViewModel.isInitialized) stockDealViewModel.getDealInfoBean().stockName else ""
    }

    override fun getKeyboard(): KeyboardManager? {
        // Tries to create the keyboard on every call, so it becomes available as soon as an
        // Activity context exists.
        initKeyboardUtil()
        return if (hasKeyboardUtil()) keyboardUtil else null
    }

    /** The keyboard, made on first use (as [keyboard], it is there once the page is in an activity). */
    override fun getKeyboardManager(): KeyboardManager = getKeyboard() ?: keyboard

    override fun hideKeyboard() {
        getKeyboard()?.hide()
    }

    fun setCounterIdForPresenter(counterId: String?) {
        presenter?.setCounterId(counterId)
    }

    override fun unregisterQuote(counterId: String?) {
        presenter?.unregister(counterId)
    }

    override fun getDealConfig(): DealStockConfig {
        return DealStockConfigFactory.create(counterId, stockDealViewModel)
    }

    fun notifyCounterChanged(counterId: String?) {
        presenter?.onCounterChanged(counterId)
    }

    /** A page that loads its counter from its arguments does it here, once its views are up. */
    open fun reloadFillData() {}

    override fun onViewReady() {
        super.onViewReady()
        reloadFillData()
    }

    /** A quote detail came for [counterId] (the option form follows it). */
    open fun onQuoteUpdated(counterId: String?, detail: BaseQuoteDetail?) {}

    /** The panel holding the form was hidden: the keyboard goes with it. */
    open fun onViewHidden() = hideKeyboard()

    open fun refreshPresenter(counterId: String?, detail: BaseQuoteDetail?) {
        // Clears the presenter before refreshing it with the new counter and detail; both are
        // skipped when there is no presenter.
        presenter?.clear()
        presenter?.refresh(counterId, detail)
    }

    override fun getDealMode(): Int {
        return 0
    }

    /**
     * Handles two codes, and any other code reaches only super. A non-String or empty payload is
     * ignored. A deal-type value switches the model and calls onDealTypeChanged(false); a
     * force-only-RTH value is stored on the model's order and applied with updateRth(value, true),
     * which also republishes the RTH state.
     */
    override fun receiveEvent(event: BusEvent<*>?) {
        super.receiveEvent(event)
        if (event?.code() == "code_change_deal_type") {
            val value = event.payload()
            if (value is String) {
                if (value.isNullOrEmpty()) {
                    return
                }
                stockDealViewModel.switchDealType(value)
                onDealTypeChanged(false)
            }

        } else if (event?.code() == "code_change_force_only_rth") {
            if (event.payload() is String) {
                val value = event.payload() as String
                if (value.isNullOrEmpty()) {
                    return
                }
                stockDealViewModel.getDealInfoBean().force_only_rth = value
                updateRth(value, true)
            }
        }
    }

    override fun onQuoteDepth(data: QuoteDepthOuterClass.QuoteDepth?) {
    }

    override fun getDealFragmentManager(): FragmentManager? {
        return childFragmentManager
    }

    override fun getOrderStockInfo(): OrderStockInfo? {
        return stockDealViewModel.getOrderStockInfoLiveData().value
    }

    override fun onPreviewClick() {
        // Reads keyboardUtil directly, so the keyboard must exist by the time preview is clicked.
        keyboardUtil.hide()
        TradeDealHelper.showCouponDialog(stockDealViewModel, getDealFragmentManager()) { coupon: JsTradeCouponSelected? ->
            val succ = mDealInfoBean.resetCoupon(coupon)
            // resetCoupon's result picks the model callback: 1 selected, 2 replaced, 3 removed;
            // any other value does nothing.
            if (succ == 1) {
                stockDealViewModel.onCouponSelected()
            } else if (succ == 2) {
                stockDealViewModel.onCouponReplaced()
            } else if (succ == 3) {
                stockDealViewModel.onCouponRemoved()
            }
        }
        // Tracked when the dialog is asked for, not when a coupon is chosen.
        trackPosition("预览按钮")
    }

    override fun isSimpleMode(): Boolean {
        return false
    }

    override fun trackPosition(positionName: String?) {
        trackClick(positionName, null)
    }

    override fun getQuoteDetail(): BaseQuoteDetail? {
        return stockDealViewModel.getQuoteDetailLiveData().value
    }

    override fun isStockDeal(): Boolean {
        return true
    }

    fun hasKeyboardUtil(): Boolean = (::keyboardUtil).isInitialized

    override fun isPageAdded(): Boolean {
        return isAdded
    }

    fun resetDeal() {
        // Restores the default deal type without the second-argument flag and empties price and
        // quantity before resetInput.
        stockDealViewModel.setDealType(OrderTypeHelper.getDefaultDealType(stockDealViewModel), false)
        stockDealViewModel.setPriceText("")

        stockDealViewModel.setQtyText("")

        stockDealViewModel.resetInput()
    }

    /**
     * Only a non-null event whose result is true marks the three grants on the current order info,
     * if there is one, and then requests order info again for the order's counter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onQuestionnaireResultEvent(questionnaireResult: DeleteDrawShapeEvent?) {
        // 收到问卷结果, 触发交易接口请求
        if (questionnaireResult != null && questionnaireResult.getResult() == true) {
            getOrderStockInfo()?.setOtcGranted(true)
            getOrderStockInfo()?.setWTGranted(true)
            getOrderStockInfo()?.setSPACGranted(true)
            stockDealViewModel.requestOrderInfo(mDealInfoBean.counterId)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onRequestOrderInfoEvent(event: PauseChartEvent?) {
        // Any non-null event re-requests order info for mDealInfoBean's counter; the event's own
        // content is not read.
        event?.let {
            stockDealViewModel.requestOrderInfo(mDealInfoBean.counterId)
        }
    }
}
