package com.melritec.mdtrade.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import com.melritec.android.mdtrade.export.entity.DealFillOriginData
import com.melritec.android.mdtrade.export.entity.DealInfoBean
import com.melritec.common.base.FBaseActivity
import com.melritec.common.uiLib.keyboard.KeyboardManager
import com.melritec.trade.R
import dealstock.DealStockCallback
import dealstock.DealStockConfig
import eventbus.BusEvent
import lb.quote.gateway.QuoteDepthOuterClass
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The page side of the order form: it keeps the form's views that watch the deal (each view
 * registers itself through addCallback/addWatcher) and tells them when the counter changes or the
 * deal info is fetched again. The deal pages (stock, option, grid, DCA) build on it; each hook has
 * a plain default that a page overrides where it shows more. A page inflates getLayoutId into
 * mBinding (startBinding), or makes its own root (initContentView).
 */
abstract class BaseDealStockWatcherFragment<T : ViewDataBinding> : Fragment(), DealStockCallback {

    /** The page's binding once startBinding made it (pages that make their own root have none). */
    protected lateinit var mBinding: T

    lateinit var rootView: View
        private set

    /** Whether the page is resumed (shown to the user). */
    var isFragmentVisible = false
        private set

    open fun getLayoutId(): Int = 0

    open fun startBinding(inflater: LayoutInflater, container: ViewGroup?) {
        if (getLayoutId() != 0) {
            mBinding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false)
        }
    }

    open fun initContentView(inflater: LayoutInflater, container: ViewGroup?): View? {
        startBinding(inflater, container)
        if (!::mBinding.isInitialized) return null
        mBinding.lifecycleOwner = this
        return mBinding.root
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = initContentView(inflater, container)
        if (view != null) rootView = view
        return view
    }

    open fun initDataBinding() {
    }

    open fun initViews() {
    }

    open fun getSensorPageName(): String = javaClass.simpleName

    override fun onResume() {
        super.onResume()
        isFragmentVisible = true
        for (watcher in watchers.toList()) {
            watcher.onVisibilityChanged(true)
        }
    }

    override fun onPause() {
        super.onPause()
        isFragmentVisible = false
        for (watcher in watchers.toList()) {
            watcher.onVisibilityChanged(false)
        }
    }

    fun showProgress() {
        (activity as? FBaseActivity<*>)?.showProgress()
    }

    fun dismissProgress() {
        (activity as? FBaseActivity<*>)?.dismissProgress()
    }

    private val watchers = ArrayList<DealStockCallback>()

    /** The page's own views that the deal pages reach by name: the bottom container of the bars. */
    class DealPageViews(val container: ViewGroup)

    val binding: DealPageViews
        get() = DealPageViews(requireView().findViewById(R.id.container))

    fun getWatchers(): MutableList<DealStockCallback> = watchers

    open fun addWatcher(watcher: DealStockCallback) {
        if (!watchers.contains(watcher)) {
            watchers.add(watcher)
        }
    }

    open fun removeWatcher(watcher: DealStockCallback) {
        watchers.remove(watcher)
    }

    fun addCallback(callback: DealStockCallback) = addWatcher(callback)

    fun removeCallback(callback: DealStockCallback) = removeWatcher(callback)

    /** The owner the form's views observe with: the view's lifecycle once it exists. */
    open fun getObserverLifecycleOwner(): LifecycleOwner? = if (view == null) this else viewLifecycleOwner

    fun getLifecycleOwner(): LifecycleOwner = getObserverLifecycleOwner() ?: this

    open fun getFragmentLifecycleOwner(): LifecycleOwner? = this

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initDataBinding()
        initViews()
        bindWatchers()
        onObserveData()
        onViewReady()
    }

    /** Hands the page to the views that watch it (each view's setDealStockInterface). */
    open fun bindWatchers() {
    }

    open fun onObserveData() {
    }

    open fun onViewReady() {
    }

    /** The counter (or direction) changed: each watching view hears of it. */
    override fun onCounterChanged(counterId: String?, stockName: String?, direction: String?) {
        for (watcher in watchers.toList()) {
            watcher.onStockChanged(counterId, stockName, direction)
        }
    }

    /** The deal info was fetched again: each watching view refreshes. */
    open fun refreshDealViews() {
        for (watcher in watchers.toList()) {
            watcher.onStockRefreshed()
        }
    }

    open fun updateViews() {
    }

    /** A page keeps the place-order bar it made (createPlaceOrderContainer). */
    open fun attachPlaceOrderView(view: View) {
    }

    /** The counter's quote changed: each watching view hears of it. */
    open fun onQuoteDetailChanged(state: DealInfoBean?) {
        for (watcher in watchers.toList()) {
            watcher.onQuoteChanged()
        }
    }

    open fun onOrderStockInfoChanged() {
        refreshDealViews()
    }

    open fun onFillDataChanged(state: DealInfoBean?) {
    }

    /** Values handed in (a repeat order, a tapped price) fill each watching view. */
    open fun applyOriginData(data: DealFillOriginData) {
        for (watcher in watchers.toList()) {
            watcher.onDealFill(data)
        }
    }

    /** Values handed in for the next fill (price, type, quantity), taken once. */
    open fun getPendingDealInfo(): DealInfoBean? = null

    open fun updateQty(qty: Double) {
    }

    open fun updatePrice(price: String?, byUser: Boolean) {
    }

    open fun onDealTypeChanged(byUser: Boolean) {
    }

    /** The order type or side changed: each watching view hears of it. */
    override fun onManualChange(isChangeByManual: Boolean) {
        for (watcher in watchers.toList()) {
            watcher.onManualChange(isChangeByManual)
        }
    }

    /** A view's value changed: the views that show the order's amounts follow. */
    override fun onValueUpdated() {
        for (watcher in watchers.toList()) {
            watcher.onDealDataChanged()
        }
    }

    override fun onLastDoneUpdated(lastDone: String?, prevClose: String?) {
    }

    override fun onRefresh(isRefresh: Boolean) {
    }

    open fun isRefreshDisabled(): Boolean = false

    open fun isDealRefreshable(): Boolean = true

    open fun hasDealInfo(): Boolean = false

    open fun getCurrentDealInfo(): DealInfoBean? = null

    open fun isDealTypeSupported(): Boolean = false

    open fun skipDataFill(): Boolean = false

    open fun isUnitQtyDeal(): Boolean = false

    open fun isInDrawer(): Boolean = false

    open fun isSimpleMode(): Boolean = false

    open fun isStockDeal(): Boolean = false

    open fun isPageAdded(): Boolean = isAdded

    open fun isDataLoaded(): Boolean = false

    open fun canSubmitOrder(): Boolean = true

    open fun getKeyboard(): KeyboardManager? = null

    open fun hideKeyboard() {
    }

    open fun unregisterQuote(counterId: String?) {
    }

    abstract fun getDealConfig(): DealStockConfig

    /** The session choice changed: each watching view hears of it. */
    override fun updateRth(rth: String?, forceChange: Boolean) {
        for (watcher in watchers.toList()) {
            watcher.updateRth(rth, forceChange)
        }
    }

    open fun onQuoteDepth(data: QuoteDepthOuterClass.QuoteDepth?) {
    }

    open fun onPreviewClick() {
    }

    open fun trackClick(positionName: String?, extraParameters: MutableMap<String, String>?) {
    }

    open fun trackPosition(positionName: String?) {
    }

    // The form's attached inputs (conditions, take-profit / stop-loss); none on a plain page.
    open fun isConditionEditEmpty(): Boolean = true

    open fun isAdditionalEditEmpty(): Boolean = false

    open fun getLimitOffset(): String? = null

    open fun getTailingAmount(): String? = null

    open fun getTailingPercent(): String? = null

    open fun getAdditionalLossPrice(): String? = null

    open fun getAdditionalProfitPrice(): String? = null

    open fun getActivateOrderType(): String? = null

    open fun getStopLossSubmitPrice(): String? = null

    open fun getProfitTakerSubmitPrice(): String? = null

    open fun getActivateRth(): String? = null

    open fun getAdditionType(): Int = 0

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBusEvent(event: BusEvent<*>?) {
        receiveEvent(event)
    }

    open fun receiveEvent(event: BusEvent<*>?) {
    }
}
