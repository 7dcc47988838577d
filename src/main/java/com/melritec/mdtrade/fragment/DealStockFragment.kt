/*
 * Builds and runs a stock order-entry screen. It takes a preloaded or freshly inflated layout and
 * looks up its form widgets lazily from rootView. It then sets this fragment as the watcher and
 * interface of each widget and binds the custom keyboard to the price, quantity and trigger
 * inputs. onViewReady starts a refresh and feeds the parcelled quote detail and order info into
 * the deal view model. Observers on the view model's LiveData end the pull-to-refresh and progress
 * indicator, and may open the assist dialog once per counter. The deal type decides whether the
 * normal form or a grid-strategy child fragment is shown. Guides run from delayed runnables that
 * onDestroyView removes, and the companion factories build the argument bundles.
 */
package com.melritec.mdtrade.fragment

import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.core.view.children
import androidx.core.widget.NestedScrollView
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.melritec.android.libui.drawer.VerticalDrawerLayout
import com.melritec.android.libui.guideview.Guide
import com.melritec.android.mdtrade.export.entity.BaseQuoteDetail
import com.melritec.android.mdtrade.export.entity.DealFillOriginData
import com.melritec.android.mdtrade.export.entity.DealInfoBean
import com.melritec.android.mdtrade.export.entity.GridOrder
import com.melritec.android.mdtrade.export.entity.OptionStrategyLeg
import com.melritec.android.mdtrade.export.entity.OrderStockInfo
import com.melritec.android.mdtrade.export.util.DealAssistUtil
import com.melritec.android.mdtrade.export.util.TradeOrderHelper
import com.melritec.android.mdtrade.export.view.QuoteFloatHolder
import com.melritec.android.mdtrade.export.viewmodel.StockDealViewModel
import com.melritec.common.kotlin.extends_.dpToPx
import com.melritec.common.kotlin.extends_.setLiveValue
import com.melritec.common.kotlin.extends_.toSafeDouble
import com.melritec.common.manager.ViewPreloadManager
import com.melritec.common.quoteCenter.QuoteUtils
import com.melritec.common.tracker.LbTrackerManager
import com.melritec.common.uiLib.keyboard.KeyboardListener
import com.melritec.common.uiLib.moduleview.ModuleViewFactory
import com.melritec.common.utils.RefreshTracker
import com.melritec.common.utils.VendorFeatureConfig
import com.melritec.core.uitls.DensityUtils
import com.melritec.mdtrade.widget.deal.DealWareHouseView
import com.melritec.mdtrade.widget.normal.DealAdditionalView
import com.melritec.mdtrade.widget.normal.DealBaseInputView
import com.melritec.mdtrade.widget.normal.DealBeforeAfterView
import com.melritec.mdtrade.widget.normal.DealCapitalAccountView
import com.melritec.mdtrade.widget.normal.DealConditionView
import com.melritec.mdtrade.widget.normal.DealDirectionSwitchView
import com.melritec.mdtrade.widget.normal.DealDrawerView
import com.melritec.mdtrade.widget.normal.DealInputHelper
import com.melritec.mdtrade.widget.normal.DealNoticeFrameView
import com.melritec.mdtrade.widget.normal.DealPlaceOrderView
import com.melritec.mdtrade.widget.normal.DealPriceInputView2
import com.melritec.mdtrade.widget.normal.DealQuantityEnableView
import com.melritec.mdtrade.widget.normal.DealQuantityInputView2
import com.melritec.mdtrade.widget.normal.DealQuoteFloatView
import com.melritec.mdtrade.widget.normal.DealStockBaseView
import com.melritec.mdtrade.widget.normal.DealStopLossPriceInputView2
import com.melritec.mdtrade.widget.normal.DealTopTitleView
import com.melritec.mdtrade.widget.normal.TradeGuideHelper
import com.melritec.trade.R
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import config.TradeConfig
import java.math.BigDecimal
import java.math.RoundingMode

open class DealStockFragment : BaseDealFragment<ViewDataBinding>() {
    /**
     * Each widget below is found on first access from rootView and cached by the lazy delegate. If
     * rootView is still null at that first access, that null is cached for good, so read these
     * only after the content view exists.
     */
    val noticeFrameView by lazy {
        rootView?.findViewById<DealNoticeFrameView>(R.id.notice_frame_view)
    }
    val titleView by lazy {
        rootView?.findViewById<DealTopTitleView>(R.id.deal_title_view)
    }
    val refreshLayout by lazy {
        rootView?.findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout)
    }
    val containerLayout by lazy {
        rootView?.findViewById<LinearLayout>(R.id.cl_container)
    }
    val scrollView by lazy {
        rootView?.findViewById<NestedScrollView>(R.id.drawer_scroll)
    }
    /**
     * Stays null until initDrawer inflates the drawer. initDrawer tests this null to build the
     * drawer only once.
     */
    var verticalDrawer: VerticalDrawerLayout? = null
    val capitalAccountView by lazy {
        rootView?.findViewById<DealCapitalAccountView>(R.id.deal_capital_account_view)
    }
    val anchorView by lazy {
        rootView?.findViewById<View>(R.id.view_anchor)
    }
    val stopLossInputView by lazy {
        rootView?.findViewById<DealStopLossPriceInputView2>(R.id.div_trigger_price)
    }
    val directionSwitchView by lazy {
        rootView?.findViewById<DealDirectionSwitchView>(R.id.divider_buy_sell_type)
    }
    val conditionView by lazy {
        rootView?.findViewById<DealConditionView>(R.id.condition_view)
    }
    val priceInputView by lazy {
        rootView?.findViewById<DealPriceInputView2>(R.id.div_price)
    }
    val quantityInputView by lazy {
        rootView?.findViewById<DealQuantityInputView2>(R.id.div_quantity)
    }
    val quantityEnableView by lazy {
        rootView?.findViewById<DealQuantityEnableView>(R.id.deal_quantity_enable)
    }
    val beforeAfterView by lazy {
        rootView?.findViewById<DealBeforeAfterView>(R.id.deal_before_after)
    }
    val additionalView by lazy {
        rootView?.findViewById<DealAdditionalView>(R.id.deal_additional_view)
    }
    val placeOrderView by lazy {
        rootView?.findViewById<DealPlaceOrderView>(R.id.deal_place_order)
    }
    val quoteFloatStub by lazy {
        rootView?.findViewById<ViewStub>(R.id.view_stub_quote_float_view)
    }
    /**
     * Created in initViews around quoteFloatStub. The scroll listener inflates the float view
     * itself only when it is first needed.
     */
    var quoteFloatHolder: QuoteFloatHolder? = null
    val normalLayout by lazy {
        rootView?.findViewById<LinearLayout>(R.id.ll_normal)
    }
    val gridContainer by lazy {
        rootView?.findViewById<FrameLayout>(R.id.fr_gird_deal_container)
    }
    /**
     * The counter for which the assist dialog was last shown. It starts empty, so the first
     * non-empty counter counts as new.
     */
    var lastCounterId: String? = ""
    /**
     * While true, onObserveData registers none of this fragment's own observers.
     */
    var pendingRefresh = false
    /**
     * Set only by reloadDrawerData and reported through isDataLoaded.
     */
    private var dataLoaded = false
    /**
     * Reused on every scroll event to avoid allocating a Rect each time. It is emptied before each
     * visibility test.
     */
    val tempRect = Rect()

    // Scrolls to the market selector and shows its guide when the before/after view allows it
    private val showGuideRunnable = Runnable {
        // Goes on only when the before/after view is visible and canShowGuide returns true. A null
        // result fails the first test, and false returns early.
        if (beforeAfterView?.visibility == View.VISIBLE && beforeAfterView?.canShowGuide() != null) {
            if (beforeAfterView?.canShowGuide() == false) {
                return@Runnable
            }
            TradeConfig.setGuideShown(false)
            // The scroll is posted so that it runs after the pending layout pass of the scroll
            // view.
            scrollView?.post { scrollToGuide() }
        }
    }

    /**
     * Registered by showTitleGuideSafely when the fragment manager's state is already saved. On
     * the next resume of this fragment, it unregisters itself first so it fires only once, then
     * shows the title guide.
     */
    private val fragmentLifecycleCallbacks = object : FragmentManager.FragmentLifecycleCallbacks() {
        override fun onFragmentResumed(fm: FragmentManager, f: Fragment) {
            super.onFragmentResumed(fm, f)
            if (f == this@DealStockFragment) {
                fragmentManager?.unregisterFragmentLifecycleCallbacks(this)
                showTitleGuide()
            }
        }
    }
    /**
     * Kept as a field so that the same instance posted in onViewReady can be removed in
     * onDestroyView.
     */
    private val titleGuideRunnable = Runnable { showTitleGuideSafely() }
    /**
     * Null here. A subclass that returns an order makes updateGridStrategyView build the grid
     * child from createWithGridOrder instead of from the counter id.
     */
    open val gridOrder: GridOrder?
        get() = null

    override fun getSensorPageName(): String {
        return "lb_trade_order_home"
    }

    override fun isConditionEditEmpty(): Boolean {
        return conditionView?.getEditEmpty() == true
    }

    override fun isAdditionalEditEmpty(): Boolean {
        // Returns false when the additional view is absent.
        return additionalView != null && additionalView!!.getEditEmpty()
    }

    override fun getLimitOffset(): String? {
        return conditionView?.getLimitOffset()
    }

    override fun getTailingAmount(): String? {
        return conditionView?.getTailingAmount()
    }

    override fun getTailingPercent(): String? {
        return conditionView?.getTailingPercent()
    }

    override fun canSubmitOrder(): Boolean {
        return isForceRefresh()
    }

    override fun isDataLoaded(): Boolean {
        return dataLoaded
    }

    override fun getAdditionalLossPrice(): String? {
        return additionalView?.getAdditionalLoss()
    }

    override fun getAdditionalProfitPrice(): String? {
        return additionalView?.getAdditionalProfit()
    }

    override fun getActivateOrderType(): String? {
        return additionalView?.getActivateOrderType()
    }

    override fun getStopLossSubmitPrice(): String? {
        return additionalView?.getStopLossSubmitPrice()
    }

    override fun getActivateRth(): String? {
        return additionalView?.getActivateRth()
    }

    override fun getForceOnlyRth(): String? {
        return beforeAfterView?.getForceOnlyRth()
    }

    override fun getAdditionType(): Int {
        // The addition type only counts while the additional-order section is visible. Otherwise 0
        // is reported whatever dealParams holds.
        return if (additionalView?.visibility == View.VISIBLE) dealParams().additionType else 0
    }

    override fun getProfitTakerSubmitPrice(): String? {
        return additionalView?.getProfitTakerSubmitPrice()
    }

    override fun getLayoutId(): Int {
        // Returns 0, because the layout this fragment shows is chosen in initContentView.
        return 0
    }

    /**
     * Uses a view preloaded for this layout when one is available. Otherwise it schedules an
     * idle-time preload for the next instance and inflates now. A cloned inflater is used because
     * factory2 can be set only once on an inflater, so the context's shared inflater stays
     * untouched.
     */
    override fun initContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        val layoutId = R.layout.market_fragment_deal_stock
        val context = context
        val preloadedView = if (context != null) {
            ViewPreloadManager.takePreloadedView(layoutId, context)
        } else {
            null
        }
        if (preloadedView != null) {
            return preloadedView
        }
        ViewPreloadManager.startIdlePreload(layoutId)
        val layoutInflate = LayoutInflater.from(context)
            .cloneInContext(context)
        layoutInflate.factory2 = ModuleViewFactory()
        return layoutInflate.inflate(layoutId, container, false)
    }

    override fun initParams() {
        super.initParams()
        // The page type is set only when refresh is enabled. Refresh-disabled instances leave the
        // view model's page type as it was.
        if (!isRefreshDisabled()) {
            dealViewModel().setPageType(StockDealViewModel.PageType.DEAL)
        }
    }

    override fun initViews() {
        // Must run before super.initViews, since the stub is wrapped here and the scroll listener
        // later relies on the holder.
        quoteFloatHolder = QuoteFloatHolder(quoteFloatStub)
        quantityInputView?.setSupportFractionalShares(true)
        quantityInputView?.outSupportQtyAmountCut = true
        capitalAccountView?.setTag(R.id.id_trade_account_change, "deal_stock")
        if (isCompactStyle()) {
            titleView?.applyCompactStyle()
        }
        super.initViews()
        // 买入卖出
        directionSwitchView?.bindDealInfo(dealParams())
        // A direction change updates the view model's order action, then runs onManualChange (grid
        // view and quantity truncation), then redraws the deal views, in that order.
        directionSwitchView?.setSwitchDealDirectionListener { orderAction ->
            dealViewModel().setOrderAction(orderAction)
            onManualChange(true)
            refreshDealViews()
        }
    }

    override fun onViewReady() {
        // The idle handler returns false, so it runs once, the next time the main queue goes idle.
        // This defers the scroll listeners and the drawer until after the first frame's work.
        Handler(Looper.getMainLooper()).looper.queue.addIdleHandler {
            bindScrollListeners()
            initDrawer()
            false
        }
        if (!isRefreshDisabled()) {
            onRefresh(false)
        }
        updateGridStrategyView()
        if (hasDealInfo()) {
            // Posted so the parcelled arguments reach the view model after the current view setup
            // has finished.
            rootView?.post { applyArguments() }
        }
        if (!isRefreshDisabled() && TextUtils.isEmpty(dealParams().counterId)) {
            // The title guide is shown only when no counter is chosen yet and refresh is enabled,
            // 200 ms after the view is ready.
            titleView?.postDelayed(titleGuideRunnable, 200L)
        }
        if (!VendorFeatureConfig.isDealQuantityEnabled()) {
            quantityEnableView?.visibility = View.GONE
        }
        showGuideOnLaunch()
    }

    /**
     * Each argument is written both to the view model's field and to its LiveData. Code reading
     * either source then sees the same detail and order info. A missing argument leaves both
     * untouched.
     */
    private fun applyArguments() {
        val detail = arguments?.getParcelable<BaseQuoteDetail>(BaseDealStockFragment.stockDetailKey)
        if (detail != null) {
            dealViewModel().setQuoteDetail(detail)
            dealViewModel().quoteDetailData().setLiveValue(detail)
        }
        val orderStockInfo = arguments?.getParcelable<OrderStockInfo>(BaseDealStockFragment.orderInfoKey)
        if (orderStockInfo != null) {
            dealViewModel().setOrderStockInfo(orderStockInfo)
            dealViewModel().orderStockInfoData().setLiveValue(orderStockInfo)
        }
    }

    private fun bindScrollListeners() {
        // A pull reloads stock data for whatever counter dealParams holds at that moment.
        refreshLayout?.setOnRefreshListener {
            RefreshTracker.trackPullRefresh()
            dealViewModel().loadStockData(dealParams().counterId)
        }
        scrollView?.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, _, _, _ ->
            tempRect.setEmpty()
            // getLocalVisibleRect is true while any part of the anchor is on screen. In that case
            // the float view is hidden. Once the anchor scrolls fully away, and only when
            // isDealRefreshable is false, the float view is shown.
            if (anchorView != null && anchorView!!.getLocalVisibleRect(tempRect)) {
                quoteFloatHolder?.floatView()?.visibility = View.GONE
            } else if (!isDealRefreshable()) {
                val dealQuoteFloatView: DealQuoteFloatView?
                if (quoteFloatHolder?.floatView() == null) {
                    quoteFloatHolder?.floatViewStub()?.inflate()
                    dealQuoteFloatView = quoteFloatHolder?.floatView() as? DealQuoteFloatView
                    dealQuoteFloatView?.setWatcher(this@DealStockFragment)
                    dealQuoteFloatView?.setDealStockInterface(this@DealStockFragment)
                    dealQuoteFloatView?.refreshAll()
                } else {
                    dealQuoteFloatView = quoteFloatHolder?.floatView() as? DealQuoteFloatView
                }
                dealQuoteFloatView?.visibility = View.VISIBLE
            }
        })
    }

    private fun initDrawer() {
        // Builds the drawer at most once, and only outside refresh-disabled and preview modes. If
        // the stub is gone but draw_view exists, the stub was already inflated and wiring
        // continues. If neither exists, nothing is built.
        if (!isRefreshDisabled() && !isPreviewed() && verticalDrawer == null) {
            val viewStub = rootView?.findViewById<ViewStub>(R.id.view_stub_drawer)
            if (viewStub != null) {
                viewStub.inflate()
            } else if (rootView?.findViewById<View>(R.id.draw_view) == null) {
                return
            }
            val drawerView = rootView?.findViewById<DealDrawerView>(R.id.draw_view)
            this.verticalDrawer = rootView?.findViewById(R.id.vertical_drawer_layout)
            verticalDrawer?.setDrawerListener(object : VerticalDrawerLayout.DrawerListener {
                override fun onOpen() {
                    // Pull-to-refresh stays off while the drawer is open and is turned back on
                    // when it closes.
                    refreshLayout?.setEnableRefresh(false)
                }

                override fun onClose() {
                    refreshLayout?.setEnableRefresh(true)
                }
            })
            drawerView?.bind(childFragmentManager, verticalDrawer)
            drawerView?.setOnSelectStockListener { stock ->
                if (!stock.isLegGroup) {
                    val stockCode = stock.counter_id
                    val code = dealViewModel().orderParams().counterId
                    if (!stockCode.equals(code, true)) {
                        recordPreviousCounter(code)
                        dealViewModel().clearOrderState()
                        dealViewModel().orderParams().switchCounterId(stockCode, stock.name, "1")
                        clearInputs()
                        onCounterChanged(stockCode, stock.name, "1")
                        verticalDrawer?.closeDrawer()
                    }
                }
            }
        }
    }

    /**
     * The progress shown here is dismissed by the observers in onObserveData when new data
     * arrives. A null counterId shows progress but starts no refresh.
     */
    override fun onCounterChanged(counterId: String?, stockName: String?, direction: String?) {
        super.onCounterChanged(counterId, stockName, direction)
        if (!isRefreshDisabled()) {
            showProgress()
        }
        if (counterId != null) {
            onRefresh(false)
        }
    }

    override fun onManualChange(isChangeByManual: Boolean) {
        super.onManualChange(isChangeByManual)
        updateGridStrategyView()
        fixInputQuantityDecimals()
    }

    /**
     * When TradeOrderHelper.isGoodTillDate is true for the deal type, the grid child replaces the
     * normal form. Its fragment is added only if the container is empty, so repeated calls never
     * stack duplicates. commitNowAllowingStateLoss attaches it at once, even after state is saved,
     * so bindChildFragment can use it right away. The isAdded check guards childFragmentManager
     * access. A detached fragment falls through to the normal layout.
     */
    private fun updateGridStrategyView() {
        val grid = TradeOrderHelper.isGoodTillDate(dealViewModel().orderParams().dealType)
        // The grid form submits with its own button: the form's place-order bars give way to it.
        placeOrderView?.visibility = if (grid) View.GONE else View.VISIBLE
        rootView?.findViewById<View>(R.id.container)?.visibility = if (grid) View.GONE else View.VISIBLE
        if (TradeOrderHelper.isGoodTillDate(dealViewModel().orderParams().dealType) && isAdded) {
            normalLayout?.visibility = View.GONE
            gridContainer?.visibility = View.VISIBLE
            if (childFragmentManager.findFragmentById(R.id.fr_gird_deal_container) == null) {
                val fragment = if (gridOrder == null) {
                    DealStrategyGirdStockFragment.createWithCounterId(dealViewModel().orderParams().counterId)
                } else {
                    DealStrategyGirdStockFragment.createWithGridOrder(gridOrder)
                }
                childFragmentManager.beginTransaction()
                    .add(R.id.fr_gird_deal_container, fragment)
                    .commitNowAllowingStateLoss()
                bindChildFragment(fragment)
            }
            return
        }
        normalLayout?.visibility = View.VISIBLE
        gridContainer?.visibility = View.GONE
    }

    /**
     * Whole shares are required only for the deal types matched by isGoodTillDate or
     * isSpecialOrderType. Any other type keeps fractional input.
     */
    fun fixInputQuantityDecimals() {
        val tradeOrderHelper = TradeOrderHelper
        if (!tradeOrderHelper.isGoodTillDate(dealViewModel().orderParams().dealType) &&
            !tradeOrderHelper.isSpecialOrderType(dealViewModel().orderParams().dealType)
        ) {
            return
        }

        // A fractional quantity is cut toward zero. For example, "12.7" gives 12.7 % 1 = 0.7, so
        // it becomes "12". With RoundingMode.DOWN, "-2.5" becomes "-2". Whole values such as "5.0"
        // stay as they are.
        var quantity = dealViewModel().quantityData().value
        if (quantity != null && !TextUtils.isEmpty(quantity)) {
            val doubleQty = quantity.toSafeDouble()
            if (doubleQty % 1 != 0.0) {
                quantity = BigDecimal(quantity)
                    .setScale(0, RoundingMode.DOWN)
                    .toString()

                stockViewModel().updateQuantity(quantity)
            }
        }
        if (!hasDealInfo()) {
            return
        }

        // The same truncation is then applied to the current deal info's inputQty. It stops when
        // there is no deal info, no input or a whole number.
        val dealInfo = getCurrentDealInfo() ?: return
        var inputQty = dealInfo.inputQty ?: return
        if (!TextUtils.isEmpty(inputQty)) {
            val doubleInputQty = inputQty.toSafeDouble()
            if (doubleInputQty % 1 == 0.0) {
                return
            }

            inputQty = BigDecimal(inputQty)
                .setScale(0, RoundingMode.DOWN)
                .toString()
            val sideInfo = getCurrentDealInfo()
            sideInfo?.inputQty = inputQty
        }
    }

    override fun onLastDoneUpdated(lastDone: String?, prevClose: String?) {
        // Does nothing until the scroll listener has inflated the float view.
        val view = quoteFloatHolder?.floatView()
        if (view is DealQuoteFloatView) {
            view.setLastDoneAndChange(lastDone, prevClose)
        }
    }

    private fun showGuideOnLaunch() {
        // The launch guide needs every test to pass. These include a normal, non-preview, attached
        // fragment and a counter that supports extended hours. The deal type must not be the grid
        // type, and the guide must be enabled in TradeConfig. If so, it starts after 1000 ms.
        if (isRefreshDisabled() || isPreviewed() || !isAdded || isDealRefreshable() ||
            !QuoteUtils.supportsExtendedHours(counterId) ||
            TradeOrderHelper.isGoodTillDate(dealViewModel().orderParams().dealType) ||
            !TradeConfig.isGuideEnabled()
        ) {
            return
        }
        beforeAfterView?.postDelayed(showGuideRunnable, 1000L)
    }

    private fun scrollToGuide() {
        // Scrolls the before/after section into view (60 dp down). It then waits 1000 ms so the
        // smooth scroll can settle before anchoring the guide to the market button.
        scrollView?.smoothScrollTo(0, DensityUtils.dp2px(60f))
        beforeAfterView?.postDelayed({ showMarketSelectGuide() }, 1000L)
    }

    private fun showMarketSelectGuide() {
        // A null context means the fragment is no longer attached to a host, so no guide is shown.
        if (context == null) {
            return
        }
        TradeGuideHelper.showOvernightGuide(
            activity, beforeAfterView?.getMarketSelectButton(),
            object : TradeGuideHelper.OnGuideStepListener {
                override fun onStepBegin(guide: Guide?, stepPos: Int) {
                }
            }
        )
    }

    override fun onEmptyCounterId() {
        refreshLayout?.finishRefresh()
    }

    override fun onObserveData() {
        // Observers are bound to viewLifecycleOwner, so they stop with the view and are registered
        // again for a new one.
        super.onObserveData()
        if (pendingRefresh) {
            return
        }
        // Any order-info emission, including one pushed by applyArguments, ends the
        // pull-to-refresh and dismisses the progress indicator.
        dealViewModel().orderStockInfoData().observe(viewLifecycleOwner) {
            if (!isAdded) {
                return@observe
            }
            refreshLayout?.finishRefresh()
            dismissProgress()
        }
        dealViewModel().fillOriginData().observe(viewLifecycleOwner) { _: DealFillOriginData? ->
            val stockInfo = dealViewModel().orderStockInfoData()?.value
            val counter_id = stockInfo?.counter_id
            updateStockInfo(counter_id, dealViewModel().quoteDetailData().value)
            if (TextUtils.isEmpty(counter_id) || !isAdded) {
                return@observe
            }
            // The assist dialog shows once per counter. If lastCounterId is "A", more data for "A"
            // shows nothing. Data for "B" shows the dialog and stores "B".
            if (!isRefreshDisabled() && !isPreviewed() && isFragmentVisible &&
                isAdded && DealAssistUtil.isAssistRequired(dealViewModel()) &&
                !counter_id.equals(lastCounterId)
            ) {
                lastCounterId = counter_id
                DealAssistUtil.showAssistDialog(childFragmentManager)
            }
            refreshLayout?.finishRefresh()
            dismissProgress()
        }
    }

    /**
     * refreshEnabled is raised only for the duration of initDrawer and lowered again. initDrawer
     * still does nothing once the drawer exists. dataLoaded is then marked true.
     */
    fun reloadDrawerData() {
        if (!isAlive()) {
            return
        }
        refreshEnabled = true
        initDrawer()
        refreshEnabled = false
        dataLoaded = true
    }

    /**
     * If the manager's state is already saved, showing the guide waits for this fragment's next
     * resume through fragmentLifecycleCallbacks. Otherwise it shows at once. The false argument
     * limits the callbacks to this manager's own fragments.
     */
    private fun showTitleGuideSafely() {
        if (!this.isAdded) {
            return
        }
        val manager = fragmentManager
        if (null == manager || !manager.isStateSaved) {
            showTitleGuide()
        } else {
            fragmentManager?.registerFragmentLifecycleCallbacks(
                fragmentLifecycleCallbacks,
                false
            )
        }
    }

    private fun showTitleGuide() {
        titleView?.showGuide(childFragmentManager, 1001, "trade", true)
    }

    override fun onDestroyView() {
        // Pending runnables and callbacks are removed before super so none fire against a
        // torn-down view. Any exception is printed and swallowed so super.onDestroyView still
        // runs.
        try {
            titleView?.removeCallbacks(titleGuideRunnable)
            fragmentManager?.unregisterFragmentLifecycleCallbacks(fragmentLifecycleCallbacks)
            beforeAfterView?.removeCallbacks(showGuideRunnable)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        LbTrackerManager.endPage("70000")
    }

    private fun initWareHouseView() {
        // Inflates the stub only when the vendor flag allows it. On a second call, the inflated
        // stub has already left the hierarchy, so the call only rebinds the warehouse view.
        if (!VendorFeatureConfig.isDealWarehouseEnabled()) {
            return
        }
        rootView?.findViewById<ViewStub>(R.id.view_stub_deal_ware_house)?.inflate()
        (rootView?.findViewById<DealWareHouseView>(R.id.deal_ware_house))?.apply {
            setWatcher(this@DealStockFragment)
            setDealStockInterface(this@DealStockFragment)
        }
    }

    override fun bindWatchers() {
        try {
            noticeFrameView?.setWatcher(this)
            titleView?.setWatcher(this)
            noticeFrameView?.setDealStockInterface(this)
            titleView?.setDealStockInterface(this)
            // Only the direct children of containerLayout and normalLayout that extend
            // DealStockBaseView get the watcher and interface. Widgets nested deeper, or that are
            // not of that type, are not bound here. Any exception is printed and the rest of the
            // binding is skipped.
            containerLayout?.children?.filterIsInstance<DealStockBaseView>()
                ?.forEach { it.setWatcher(this) }
            normalLayout?.children?.filterIsInstance<DealStockBaseView>()?.forEach {
                it.setWatcher(this)
            }
            containerLayout?.children?.filterIsInstance<DealStockBaseView>()?.forEach {
                it.setDealStockInterface(this)
            }
            normalLayout?.children?.filterIsInstance<DealStockBaseView>()?.forEach {
                it.setDealStockInterface(this)
            }
            initWareHouseView()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onShowKeyboardSetup() {
        if (!shouldSetupKeyboard()) {
            return
        }
        // In refresh-disabled mode, the keyboard renders into rootView and is placed relative to
        // rootView's top on screen.
        if (isRefreshDisabled()) {
            keyboard?.setCustomView(rootView)
            keyboard?.setOffsetProvider { getTopOffsetOnScreen() }
        }
        val keyboardConfig = createPlaceOrderContainer()
        rootView?.isFocusable = true
        rootView?.isFocusableInTouchMode = false

        fun bindAdditionalInputs() {
            DealInputHelper.bindAll(
                this, keyboard, keyboardConfig, dealViewModel(), inputCallback(),
                additionalView?.findViewById<DealBaseInputView>(R.id.div_profit_trigger_price),
                additionalView?.findViewById<DealBaseInputView>(R.id.div_loss_trigger_price),
                additionalView?.additionDealTypeSelect?.findViewById<DealBaseInputView>(R.id.div_profit_entrust_price),
                additionalView?.additionDealTypeSelect?.findViewById<DealBaseInputView>(R.id.div_loss_entrust_price)
            )
        }
        // The additional and condition sections may inflate their content later. Their inputs are
        // bound immediately if already inflated, or else from the inflation callback, so the
        // fields always get the keyboard.
        if (additionalView?.isContentInflated() == true) {
            bindAdditionalInputs()
        } else {
            additionalView?.setOnContentInflatedCallback { bindAdditionalInputs() }
        }
        fun bindConditionInputs() {
            DealInputHelper.bindAll(
                this, keyboard, keyboardConfig, dealViewModel(), inputCallback(),
                conditionView?.findViewById<DealBaseInputView>(R.id.div_tsl),
                conditionView?.findViewById<DealBaseInputView>(R.id.div_price_diff),
                conditionView?.findViewById<DealBaseInputView>(R.id.div_condition_trigger_price),
                conditionView?.findViewById<DealBaseInputView>(R.id.div_condition_monitor_price)
            )
        }
        if (conditionView?.getViewInflated() == true) {
            bindConditionInputs()
        } else {
            conditionView?.setOnContentViewInflatedCallback { bindConditionInputs() }
        }
        DealInputHelper.bindAll(
            this,
            keyboard,
            keyboardConfig,
            dealViewModel(),
            inputCallback(),
            priceInputView,
            quantityInputView,
            stopLossInputView
        )
        // While the keyboard shows, the place-order bar and the drawer are hidden. On hide, the
        // bar returns at once and the drawer after 300 ms, but the drawer stays GONE in preview
        // mode.
        keyboard.setListener(object : KeyboardListener {
            override fun onShow() {
                placeOrderView?.visibility = View.GONE
                verticalDrawer?.visibility = View.GONE
            }

            override fun onHide(text: String) {
                placeOrderView?.visibility = View.VISIBLE
                verticalDrawer?.postDelayed({
                    verticalDrawer?.visibility = if (this@DealStockFragment.isPreviewed()) View.GONE else View.VISIBLE
                }, 300L)
            }
        })
    }

    /**
     * Returns rootView's on-screen y plus 5 dp. For example, a top at 240 px on a 3x density
     * screen gives 240 + 15 = 255.
     */
    private fun getTopOffsetOnScreen(): Int {
        val location = IntArray(2)
        rootView.getLocationOnScreen(location)
        return location[1] + dpToPx(5).toInt()
    }

    companion object {
        /**
         * Each factory writes only its own keys into the bundle, and every other key stays absent.
         * newInstance carries deal info, quote detail and order info. applyArguments later reads
         * the last two.
         */
        fun newInstance(
            paramsDealInfoBean: DealInfoBean?,
            showTitle: Boolean = true,
            stockDetail: BaseQuoteDetail? = null,
            orderInfo: OrderStockInfo? = null,
            whitOriginalData: Boolean = false
        ): DealStockFragment {
            val bundle = Bundle()
            bundle.putParcelable(BaseDealStockFragment.dealInfoKey, paramsDealInfoBean)
            bundle.putBoolean(BaseDealStockFragment.showTitleKey, showTitle)
            bundle.putParcelable(BaseDealStockFragment.stockDetailKey, stockDetail)
            bundle.putParcelable(BaseDealStockFragment.orderInfoKey, orderInfo)
            bundle.putBoolean(BaseDealStockFragment.withOriginalDataKey, whitOriginalData)
            val fragment = DealStockFragment()
            fragment.arguments = bundle
            return fragment
        }

        /**
         * Creates an instance for a strategy leg, carrying the leg and the direction with no
         * counter id or deal info.
         */
        fun newInstanceForLeg(
            optionStrategyLeg: OptionStrategyLeg?,
            direction: String?,
            showTitle: Boolean = true
        ): DealStockFragment {
            val bundle = Bundle()
            bundle.putBoolean(BaseDealStockFragment.showTitleKey, showTitle)
            bundle.putString(BaseDealStockFragment.directionKey, direction)
            bundle.putParcelable(BaseDealStockFragment.strategyLegKey, optionStrategyLeg)
            val fragment = DealStockFragment()
            fragment.arguments = bundle
            return fragment
        }

        /**
         * Creates an instance for a counter, carrying its id, name and direction as plain strings.
         * Any of them may be null.
         */
        fun newInstanceForCounter(
            counterId: String?,
            direction: String?,
            name: String?,
            showTitle: Boolean = true
        ): DealStockFragment {
            val bundle = Bundle()
            bundle.putString(BaseDealStockFragment.counterIdKey, counterId)
            bundle.putString(BaseDealStockFragment.stockNameKey, name)
            bundle.putString(BaseDealStockFragment.directionKey, direction)
            bundle.putBoolean(BaseDealStockFragment.showTitleKey, showTitle)
            val fragment = DealStockFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
