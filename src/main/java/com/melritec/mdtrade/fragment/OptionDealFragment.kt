/*
 * Runs a single-option trade form inside a TertiaryDrawerLayout that moves between a compact form
 * (optionDrawer) and a child DealStockFragment hosted in optionContainer. Arguments go through
 * initParams into setupDealParams, which writes counter, leg, page type and order action into a
 * StockDealViewModel scoped to the host activity, so other screens of that activity share it. Drag
 * callbacks swap the two panels, fade the title and notice bars, or, when smooth transition is
 * off, start DealStockActivity with the same view model and close the drawer. Quote and stock-info
 * LiveData feed the presenter's counter and a debounced check that may show the trade assist.
 * Delayed tasks for that check and for the profit-guide bubble are posted on views and removed in
 * onDestroyView.
 */
package com.melritec.mdtrade.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.melritec.android.libui.drawer.teriary.ContentHeightProxy
import com.melritec.android.libui.drawer.teriary.DrawerState
import com.melritec.android.libui.drawer.teriary.DrawerStateListener
import com.melritec.android.libui.drawer.teriary.TertiaryDrawerLayout
import com.melritec.android.mdtrade.export.entity.BaseQuoteDetail
import com.melritec.android.mdtrade.export.entity.DealFillOriginData
import com.melritec.android.mdtrade.export.entity.OptionStrategyLeg
import com.melritec.android.mdtrade.export.util.DealAssistUtil
import com.melritec.android.mdtrade.export.util.TokenVerifyTracker
import com.melritec.android.mdtrade.export.viewmodel.StockDealViewModel
import com.melritec.common.global.constant.CommonConst
import com.melritec.common.kotlin.extends_.dp
import com.melritec.common.kotlin.extends_.toSafeInt
import com.melritec.common.manager.AppConfigManager
import com.melritec.common.manager.ViewPreloadManager
import com.melritec.common.uiLib.keyboard.KeyboardListener
import com.melritec.common.uiLib.moduleview.ModuleViewFactory
import com.melritec.common.utils.SoftInputUtils
import com.melritec.core.uitls.LogUtils
import com.melritec.core.uitls.StringUtils
import com.melritec.core.uitls.stutusbar.QMUIStatusBarHelper
import com.melritec.mdtrade.activity.DealStockActivity
import com.melritec.mdtrade.widget.normal.DealDirectionNewSwitchView
import com.melritec.mdtrade.widget.normal.DealInputHelper
import com.melritec.mdtrade.widget.normal.DealNoticeFrameView
import com.melritec.mdtrade.widget.normal.DealOrderBookWrapView
import com.melritec.mdtrade.widget.normal.DealOptionProfitLossView
import com.melritec.mdtrade.widget.normal.DealQuickPriceInputView
import com.melritec.mdtrade.widget.normal.DealQuantityInputView2
import com.melritec.mdtrade.widget.normal.DealTopTitleView
import com.melritec.mdtrade.widget.normal.DealOptionInfoView
import com.melritec.mdtrade.widget.normal.TradeGuideHelper
import com.melritec.mdtrade.widget.normal.TradeOptionProfitLostLineView
import com.melritec.mdtrade.widget.quick.DealOptionBeforeAfterView
import com.melritec.mdtrade.widget.quick.DealQuickPlaceOrderView
import com.melritec.mdtrade.widget.quick.DealQuickQuantityEnableView
import com.melritec.mdtrade.widget.quick.DealQuickTotalAmountView
import com.melritec.mdtrade.widget.quick.DealQuickTypeSwitchView
import com.melritec.trade.R
import config.TradeConfig
import highlight.HighlightCancelEvent
import eventbus.EventBusHelper
import popup.GuidePopup
import unnamed.setVisible
import kotlin.jvm.JvmStatic

class OptionDealFragment : BaseDealStockFragment<ViewDataBinding>() {
    var onCloseCallback: (() -> Unit)? = null
    private var pendingFillData: DealFillOriginData? = null
    val rootLayout: LinearLayout? by lazy { rootView?.findViewById(R.id.ll_root_view) }
    val titleView: DealTopTitleView? by lazy { rootView?.findViewById(R.id.deal_mirror_title_view) }
    val noticeView: DealNoticeFrameView? by lazy { rootView?.findViewById(R.id.deal_mirror_notice_view) }
    val bottomOptLayout: LinearLayout? by lazy { rootView?.findViewById(R.id.ll_bottom_opt) }
    val amountView: DealQuickTotalAmountView? by lazy { rootView?.findViewById(R.id.view_option_amount) }
    val placeOrderView: DealQuickPlaceOrderView? by lazy { rootView?.findViewById(R.id.view_option_place_order) }
    val drawerLayout: TertiaryDrawerLayout? by lazy { rootView?.findViewById(R.id.draw_layout) }
    val optionContainer: FrameLayout? by lazy { rootView?.findViewById(R.id.fl_option_container_mirror_trade_stock) }
    val optionDrawer: LinearLayout? by lazy { rootView?.findViewById(R.id.layout_option_drawer) }
    val dealLayout: RelativeLayout? by lazy { rootView?.findViewById(R.id.layout_option_deal) }
    val optionInfoView: DealOptionInfoView? by lazy { rootView?.findViewById(R.id.view_option_info) }
    val directionSwitch: DealDirectionNewSwitchView? by lazy { rootView?.findViewById(R.id.view_option_direction) }
    val beforeAfterView: DealOptionBeforeAfterView? by lazy { rootView?.findViewById(R.id.view_option_before_after) }
    val quickTypeSwitch: DealQuickTypeSwitchView? by lazy { rootView?.findViewById(R.id.view_quick_type) }
    val orderBookView: DealOrderBookWrapView? by lazy { rootView?.findViewById(R.id.view_option_book) }
    val priceInput: DealQuickPriceInputView? by lazy { rootView?.findViewById(R.id.view_option_price) }
    val qtyInput: DealQuantityInputView2? by lazy { rootView?.findViewById(R.id.view_option_qty) }
    val enableView: DealQuickQuantityEnableView? by lazy { rootView?.findViewById(R.id.view_option_enable) }
    val profitLossView: DealOptionProfitLossView? by lazy { rootView?.findViewById(R.id.view_option_profit_loss) }
    val chartView: TradeOptionProfitLostLineView? by lazy { rootView?.findViewById(R.id.view_option_chart_view) }
    private var guideBubble: GuidePopup? = null
    private var isOptionShown: Boolean = false
    private var lastCounterId: String? = ""

    companion object {
        /**
         * Band above the HOVER_2 top in which both panels stay visible during a drag and the
         * compact form fades.
         */
        private val SNAP_RANGE = 30.dp
        private val BOTTOM_MARGIN = 20.dp.toInt()
        /**
         * Drag offset over which the title and notice bars fade out when the drawer is not opened.
         */
        private val FADE_DISTANCE = 20.dp

        /**
         * Builds the fragment for a counter: the counter id is always stored, even when null,
         * while direction, fill data and page are only put when non-null, so initParams can tell a
         * missing direction from a zero one.
         */
        @JvmStatic
        fun newInstance(
            counterId: String?,
            direction: Int?,
            dealFillOriginData: DealFillOriginData?,
            page: String?
        ): OptionDealFragment {
            return OptionDealFragment().apply {
                arguments = Bundle().apply {
                    putString(BaseDealStockFragment.COUNTER_ID, counterId)
                    if (direction != null) {
                        putInt(BaseDealStockFragment.DIRECTION, direction)
                    }
                    if (dealFillOriginData != null) {
                        putParcelable(BaseDealStockFragment.DEAL_FILL_ORIGIN_DATA, dealFillOriginData)
                    }
                    if (page != null) {
                        putString(BaseDealStockFragment.PAGE, page)
                    }
                }
            }
        }

        /**
         * Same as newInstance, but stores the strategy leg, even when null, in place of a counter
         * id; setupDealParams then ignores any counter id.
         */
        @JvmStatic
        fun newInstanceWithLeg(
            optionStrategyLeg: OptionStrategyLeg?,
            direction: Int?,
            dealFillOriginData: DealFillOriginData?,
            page: String?
        ): OptionDealFragment {
            return OptionDealFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(BaseDealStockFragment.OPTION_STRATEGY_LEG, optionStrategyLeg)
                    if (direction != null) {
                        putInt(BaseDealStockFragment.DIRECTION, direction)
                    }
                    if (dealFillOriginData != null) {
                        putParcelable(BaseDealStockFragment.DEAL_FILL_ORIGIN_DATA, dealFillOriginData)
                    }
                    if (page != null) {
                        putString(BaseDealStockFragment.PAGE, page)
                    }
                }
            }
        }
    }

    override fun getLayoutId(): Int = 0

    fun getDrawer(): TertiaryDrawerLayout? = drawerLayout

    override fun initContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        val resId = R.layout.market_fragment_deal_option
        // A view inflated ahead of time is used when one is ready; otherwise an idle preload is
        // queued for the next instance and the layout is inflated here.
        val preloaded = context?.let { ViewPreloadManager.takePreloadedView(resId, it) }
        if (preloaded != null) return preloaded
        ViewPreloadManager.startIdlePreload(resId)
        // The inflater is cloned so that setting factory2 on it leaves the context's shared
        // inflater untouched, since an inflater accepts only one factory2.
        return LayoutInflater.from(context)
            .cloneInContext(context)
            .apply { factory2 = ModuleViewFactory() }
            .inflate(resId, container, false)
    }

    override fun initParams() {
        val fillData = arguments?.getParcelable<DealFillOriginData>(BaseDealStockFragment.DEAL_FILL_ORIGIN_DATA)
        // Scoped to the activity, so DealStockActivity and other fragments of the same activity
        // see the same deal state.
        viewModel = ViewModelProvider(context as FragmentActivity).get(StockDealViewModel::class.java)
        dealBean = viewModel.dealInfo()

        val counterId = arguments?.getString(BaseDealStockFragment.COUNTER_ID)
        // getInt returns 0 when ARG_ORDER_ACTION was not put. So the key is checked first,
        // and a missing direction leaves action null.
        val action = arguments?.let {
            if (it.containsKey(BaseDealStockFragment.DIRECTION)) it.getInt(BaseDealStockFragment.DIRECTION) else null
        }
        val entrySource = arguments?.getString(BaseDealStockFragment.PAGE)
        val leg = arguments?.getParcelable<OptionStrategyLeg>(BaseDealStockFragment.OPTION_STRATEGY_LEG)
        setupDealParams(leg, counterId, action, fillData, entrySource)
        updateViews()
    }

    fun setupDealParams(
        optionStrategyLeg: OptionStrategyLeg?,
        counterId: String?,
        direction: Int?,
        dealFillOriginData: DealFillOriginData?,
        page: String?
    ) {
        // Kept so reloadFillData can apply the entry's fill again later, unlike
        // onRefreshRequested, which passes no fill.
        pendingFillData = dealFillOriginData
        viewModel.setOptionLeg(optionStrategyLeg)
        // A leg takes priority: the counter id is written only when there is no leg and the id is
        // non-empty, so an empty id leaves the previous counter in place.
        if (optionStrategyLeg == null && !StringUtils.isEmpty(counterId)) {
            dealBean.counterId = counterId
            viewModel.dealInfo().counterId = counterId
        }
        // Only the quick-deal option page maps to QUICK_DEAL_OPTION; any other value, null
        // included, gives OPTION_LIST.
        viewModel.setPageType(
            if (CommonConst.DealPage.QUICK_DEAL_OPTION == page)
                StockDealViewModel.PageType.QUICK_DEAL_OPTION
            else
                StockDealViewModel.PageType.OPTION_LIST
        )
        // A null direction leaves the view model's current order action as it is.
        if (direction != null) {
            viewModel.setOrderAction(direction)
        }
    }

    override fun initViews() {
        super.initViews()
        // 消费点击事件
        optionDrawer?.setOnClickListener {}
        bottomOptLayout?.setOnClickListener {}

        // Heights are measured values, so each is 0 before layout; the half height is half the
        // expanded one, e.g. 1200 px expanded gives 600 px.
        drawerLayout?.setContentHeightProxy(object : ContentHeightProxy {
            override fun usesFullHeight(): Boolean = true
            override fun getExpandedHeight(): Int = dealLayout?.measuredHeight ?: 0
            override fun getCollapsedHeight(): Int = optionDrawer?.measuredHeight ?: 0
            override fun getHalfHeight(): Int = getExpandedHeight() / 2
            override fun getTopOffset(): Int = BOTTOM_MARGIN
        })

        drawerLayout?.addStateListener(object : DrawerStateListener {

            // In smooth mode the full form appears in place and dragging is locked until
            // setDrawerState re-enables it; updateDragAlpha(0) shows the title and notice fully
            // opaque when the drawer is not yet opened.
            override fun onDragBegin() {
                super.onDragBegin()
                TokenVerifyTracker.track(TokenVerifyTracker.quickDealEventId(), "上滑打开交易大厅")
                when {
                    isSmoothTransitionEnabled() -> {
                        // 平滑过渡：显示 DealStockFragment 容器并禁止拖拽
                        switchPanels(true)
                        drawerLayout?.setEnableDrag(false)
                        getDealStockFragment()?.reloadDrawerData()
                        updateDragAlpha(0)
                    }
                    else -> {
                        // Without smooth transition the full form opens as an activity sharing
                        // this view model, and the drawer is sent back to CLOSE 200 ms later.
                        DealStockActivity.start(activity, viewModel)
                        drawerLayout?.postDelayed({ drawerLayout?.switchState(DrawerState.CLOSE) }, 200)
                    }
                }
            }

            // Only drags reported with dragState 1 change the panels; inDragRange is true while
            // the offset is still above the HOVER_2 top.
            override fun onDragOffset(offset: Int, dragState: Int) {
                val hover2Top = DrawerState.HOVER_2.getTop(drawerLayout)
                val inDragRange = offset < hover2Top

                if (dragState == 1) {
                    SoftInputUtils.hide()
                    // Inside the snap band both panels show and the compact form's alpha is
                    // rounded to tenths; with a band of 90 px and hover2Top 600, offset 555 gives
                    // 1 - 45/90 = 0.5, and offset 590 gives 0.889, rounded to 0.9.
                    if (inDragRange && offset >= hover2Top - SNAP_RANGE) {
                        val ratio = (Math.round((1 - (hover2Top - offset) * 1f / SNAP_RANGE) * 10.0) / 10.0).toFloat()
                        optionDrawer?.alpha = ratio
                        optionContainer?.visibility = View.VISIBLE
                        optionDrawer?.visibility = View.VISIBLE
                    } else {
                        // Outside the band only one panel shows: the full form above it, the
                        // compact form at or below the HOVER_2 top.
                        switchPanels(inDragRange)
                    }
                    updateDragAlpha(offset)
                }
            }

            override fun onViewStateChanged(viewState: DrawerState?) {
                super.onViewStateChanged(viewState)
                // Closing hides the keyboard and notifies the owner; any hover state returns to
                // the compact form.
                if (viewState?.isClose() == true) {
                    SoftInputUtils.hide()
                    onCloseCallback?.invoke()
                } else if (viewState?.isHover() == true) {
                    switchPanels(false)
                }

                // 在 HOVER 和 CLOSE 状态下，隐藏标题和公告栏
                if (viewState?.isClose() == true || viewState?.isHover() == true) {
                    titleView?.visibility = View.INVISIBLE
                    noticeView?.visibility = View.INVISIBLE
                }

                // Bottom bar visibility follows every state change, and the state also chooses
                // which popup is dismissed or whether the profit guide may appear.
                updateBottomVisibility(viewState)
                when (viewState) {
                    DrawerState.HOVER -> beforeAfterView?.dismissPopup()
                    DrawerState.HOVER_2 -> showProfitGuide()
                    else -> guideBubble?.dismiss()
                }
            }
        })

        setupMirrorFragment()
    }

    /**
     * The child full form gets the same counter change so both forms show one counter.
     */
    override fun onCounterChanged(counterId: String?, stockName: String?, direction: String?) {
        super.onCounterChanged(counterId, stockName, direction)
        getDealStockFragment()?.onCounterChanged(counterId, stockName, direction)
    }

    /**
     * Binds the price and quantity inputs to the keyboard with the assist and head rows switched
     * off; showing it cancels highlights and lifts the layout, hiding it undoes that.
     */
    override fun onShowKeyboardSetup() {
        if (!shouldSetupKeyboard()) return
        keyboard.setTradeAssistEnabled(false)
        keyboard.setTradeHeadEnabled(false)
        DealInputHelper.bindAll(this, keyboard, keyboard.getKeyboardContainer(), viewModel, inputCallback(), qtyInput, priceInput)
        keyboard.setListener(object : KeyboardListener {
            override fun onShow() {
                EventBusHelper.post(HighlightCancelEvent(true))
                applyKeyboardState(true)
            }

            override fun onHide(text: String) {
                applyKeyboardState(false)
            }
        })
    }

    /**
     * Does nothing once detached. Any target other than FILL re-enables dragging, which
     * onDragBegin turns off in smooth mode and applyKeyboardState turns off while typing; FILL
     * keeps the current setting.
     */
    fun setDrawerState(state: DrawerState) {
        if (!isAdded) return
        if (state != DrawerState.FILL) {
            drawerLayout?.setEnableDrag(true)
        }
        drawerLayout?.switchState(state)
    }

    fun isSingleOptionPage(): Boolean = true

    /**
     * Each of the twelve form views gets this fragment as both watcher and deal interface; the
     * title and notice views are left out because setupMirrorFragment binds them to the child
     * form.
     */
    override fun bindWatchers() {
        quickTypeSwitch?.typeTitleCanVisible = false
        quickTypeSwitch?.setWatcher(this)
        amountView?.setWatcher(this)
        enableView?.setWatcher(this)
        optionInfoView?.setWatcher(this)
        beforeAfterView?.setWatcher(this)
        placeOrderView?.setWatcher(this)
        profitLossView?.setWatcher(this)
        chartView?.setWatcher(this)
        priceInput?.setWatcher(this)
        qtyInput?.setWatcher(this)
        orderBookView?.setWatcher(this)
        directionSwitch?.setWatcher(this)

        quickTypeSwitch?.setDealStockInterface(this)
        amountView?.setDealStockInterface(this)
        enableView?.setDealStockInterface(this)
        optionInfoView?.setDealStockInterface(this)
        beforeAfterView?.setDealStockInterface(this)
        placeOrderView?.setDealStockInterface(this)
        profitLossView?.setDealStockInterface(this)
        chartView?.setDealStockInterface(this)
        priceInput?.setDealStockInterface(this)
        qtyInput?.setDealStockInterface(this)
        orderBookView?.setDealStockInterface(this)
        directionSwitch?.setDealStockInterface(this)
    }

    fun refreshKeyboardState() {
        chartView?.onKeyboardVisibilityChanged(keyboard.isShown())
    }

    override fun observeViewModel() {
        super.observeViewModel()
        // Quote updates are reported for the counter held in dealBean, not one taken from the
        // quote itself.
        viewModel.getQuoteDetailLiveData().observe(viewLifecycleOwner, { quoteDetail ->
            onQuoteUpdated(dealBean.counterId, quoteDetail)
        })
        // Every stock-info change restarts the delayed assist check rather than running it at
        // once.
        viewModel.getStockInfoLiveData().observe(viewLifecycleOwner, { _ ->
            scheduleFillCheck()
        })
    }

    override fun onQuoteUpdated(counterId: String?, detail: BaseQuoteDetail?) {
        super.onQuoteUpdated(counterId, detail)
        setCounterIdForPresenter(counterId)
    }

    /**
     * Returns null when the fragment is not alive; otherwise the before/after view decides.
     */
    override fun getForceOnlyRth(): String? {
        if (!isAlive()) return null
        return beforeAfterView?.getForceOnlyRth()
    }

    /**
     * Forwards to the child form only once it is added to this fragment's child manager.
     */
    override fun updateRth(rth: String?, forceChange: Boolean) {
        super.updateRth(rth, forceChange)
        getDealStockFragment()?.let {
            if (it.isAdded) {
                getDealStockFragment()?.updateRth(rth, forceChange)
            }
        }
    }

    fun isOptionPanelShown(): Boolean = isOptionShown

    /**
     * While the offset is under FADE_DISTANCE and the drawer is not opened, the bars show and fade
     * linearly; with FADE_DISTANCE 60 px, offset 15 gives alpha 1 - 15/60 = 0.75. Offsets at or
     * above 0 but at or below the FILL top stay fully opaque, and any other case hides both bars.
     */
    private fun updateDragAlpha(offset: Int) {
        when {
            offset < FADE_DISTANCE && drawerLayout?.isOpened() == false -> {
                titleView?.visibility = View.VISIBLE
                noticeView?.visibility = View.VISIBLE
                titleView?.refreshTitle()
                noticeView?.refreshQuoteNotice()
                if (offset <= 0 || offset <= DrawerState.FILL.getTop(drawerLayout)) {
                    titleView?.alpha = 1f
                    noticeView?.alpha = 1f
                } else {
                    titleView?.alpha = 1f - offset * 1f / FADE_DISTANCE
                    noticeView?.alpha = 1f - offset * 1f / FADE_DISTANCE
                }
            }
            else -> {
                titleView?.visibility = View.INVISIBLE
                noticeView?.visibility = View.INVISIBLE
            }
        }
    }

    /**
     * FILL removes the bar from layout so the form gets its space; a closed drawer keeps its space
     * but hides it; every other state shows it.
     */
    private fun updateBottomVisibility(viewState: DrawerState?) {
        when {
            viewState == DrawerState.FILL -> bottomOptLayout?.visibility = View.GONE
            viewState?.isClose() == true -> bottomOptLayout?.visibility = View.INVISIBLE
            else -> bottomOptLayout?.visibility = View.VISIBLE
        }
    }

    override fun reloadFillData() {
        requestRefresh(false, pendingFillData)
    }

    override fun onRefreshRequested(isRefresh: Boolean) {
        requestRefresh(isRefresh, null)
    }

    /**
     * Without a counter id nothing is refreshed or loaded.
     */
    private fun requestRefresh(isRefresh: Boolean, fillData: DealFillOriginData?) {
        if (TextUtils.isEmpty(dealBean.counterId)) {
            return
        }
        viewModel.setRefreshing(isRefresh)
        applyFillData(fillData)
    }

    /** A fill handed up by the form's views (the Buy / Sell tabs) applies as the entry's fill does. */
    override fun updateFromFillData(data: DealFillOriginData?) = applyFillData(data)

    /**
     * A fill that carries a direction switches the order action first and marks the change as not
     * manual; the form is then reset and data reloaded for the current counter with that fill.
     */
    fun applyFillData(fillData: DealFillOriginData?) {
        fillData?.direction?.let { direction ->
            viewModel.setOrderAction(direction.toSafeInt())
            onManualChange(false)
        }
        resetDeal()
        viewModel.loadDealData(dealBean.counterId, fillData, null)
    }

    /**
     * Exactly one of the two panels is visible after this, and both alphas return to 1 to undo the
     * fade set in onDragOffset.
     */
    private fun switchPanels(isShown: Boolean) {
        optionContainer?.setVisible(isShown)
        optionDrawer?.setVisible(!isShown)
        optionContainer?.alpha = 1f
        optionDrawer?.alpha = 1f
    }

    /**
     * Debounced: each new stock info cancels the pending check and posts it 500 ms later, so a
     * burst of updates runs one check; stock info without a counter id schedules nothing.
     */
    private fun scheduleFillCheck() {
        val info = viewModel.getStockInfoLiveData().value
        if (info == null || TextUtils.isEmpty(info.counter_id)) {
            return
        }
        drawerLayout?.removeCallbacks(hideDrawerTask)
        drawerLayout?.postDelayed(hideDrawerTask, 500)
    }

    private val hideDrawerTask = Runnable { checkFillForStock() }

    /**
     * The assist is shown at most once per counter: lastCounterId starts empty, so the first
     * counter with a different id shows it, and the same id again does not. It also needs the
     * drawer collapsed, the fragment visible and added, and shouldShowAssist to allow it.
     */
    private fun checkFillForStock() {
        val stockInfo = viewModel.getStockInfoLiveData().value ?: return
        if (!isFragmentVisible || !DealAssistUtil.shouldShowAssist(viewModel)) return

        drawerLayout?.let { layout ->
            if (layout.isCollapsed() &&
                isAdded &&
                stockInfo.counter_id != lastCounterId
            ) {
                lastCounterId = stockInfo.counter_id
                DealAssistUtil.showAssist(childFragmentManager)
            }
        }
    }

    /**
     * Returns null before the child is attached or when the container holds another fragment type.
     */
    private fun getDealStockFragment(): DealStockFragment? {
        return childFragmentManager.findFragmentById(R.id.fl_option_container_mirror_trade_stock) as? DealStockFragment
    }

    /**
     * The child is built for the leg when the view model has one, otherwise for the counter, with
     * the order action passed as a string; replace swaps out any earlier child in the container.
     */
    private fun setupMirrorFragment() {
        val transaction = childFragmentManager.beginTransaction()
        val dealStockFragment = if (viewModel.isOptionStrategyLeg()) {
            DealStockFragment.newInstanceForLeg(viewModel.dealInfo().optionStrategyLeg, dealBean.orderAction.toString(), false)
        } else {
            DealStockFragment.newInstanceForCounter(viewModel.dealInfo().counterId, dealBean.orderAction.toString(), null, false)
        }
        transaction.replace(R.id.fl_option_container_mirror_trade_stock, dealStockFragment)
        // The commit is allowed after the host's state is saved, at the cost of the transaction
        // possibly not being restored.
        transaction.commitAllowingStateLoss()
        titleView?.initTitle()
        titleView?.setWatcher(dealStockFragment)
        titleView?.setPadding(0, QMUIStatusBarHelper.getStatusbarHeight(context), 0, 0)
        noticeView?.refreshQuoteNotice()
        noticeView?.setWatcher(dealStockFragment)
        // The title and notice views get the child as deal interface only once its view exists;
        // observing with this fragment's view lifecycle drops the observer with this view.
        dealStockFragment.viewLifecycleOwnerLiveData.observe(viewLifecycleOwner) {
            if (it != null) {
                LogUtils.log("OptionDealFragment", "viewLifecycleOwner create")
                titleView?.setDealStockInterface(dealStockFragment)
                noticeView?.setDealStockInterface(dealStockFragment)
            }
        }
    }

    /**
     * While the keyboard shows, dragging is locked and the whole root shifts up by 230 dp; hiding
     * restores both.
     */
    fun applyKeyboardState(shown: Boolean) {
        chartView?.onKeyboardVisibilityChanged(shown)
        drawerLayout?.setEnableDrag(!shown)
        rootLayout?.translationY = if (shown) (-230).dp.toFloat() else 0f
    }

    /**
     * Runs only once per install setting: the flag is cleared before the bubble is posted, and
     * nothing happens while the option panel is shown or the chart is not visible.
     */
    fun showProfitGuide() {
        if (!isAlive() || isOptionShown) return
        val config = TradeConfig
        if (!config.shouldShowProfitGuide() || chartView?.visibility != View.VISIBLE) return
        config.setShouldShowProfitGuide(false)
        chartView?.postDelayed(showGuideBubbleTask, 500)
    }

    /**
     * Checked again at run time because the fragment may no longer be alive 500 ms after posting.
     */
    private val showGuideBubbleTask = Runnable {
        if (!isAlive()) return@Runnable
        guideBubble = TradeGuideHelper.showTipPopup(
            chartView,
            getString(R.string.trade_hold_and_drag_to_view_pl), true, -(220.dp).toInt(),
            R.layout.trade_guide_bubble_middle_layout_chart, true
        )
    }

    /**
     * Ignored when not alive; hiding the option panel also closes the before/after popup.
     */
    fun setOptionShown(isShown: Boolean) {
        if (!isAlive()) {
            return
        }
        isOptionShown = isShown
        if (!isShown) {
            beforeAfterView?.dismissPopup()
        }
    }

    override fun onViewHidden() {
        super.onViewHidden()
        getDealStockFragment()?.onViewHidden()
    }

    /**
     * Pending assist and guide tasks are removed so neither runs against a destroyed view, and the
     * close callback is released.
     */
    override fun onDestroyView() {
        onCloseCallback = null
        drawerLayout?.removeCallbacks(hideDrawerTask)
        chartView?.removeCallbacks(showGuideBubbleTask)
        super.onDestroyView()
    }

    /** Back to the compact form: the full form's container hidden and the keyboard's shift undone. */
    fun resetPanel() {
        if (!isAlive()) return
        switchPanels(false)
        applyKeyboardState(false)
    }

    /**
     * False when detached, as well as when the drawer is not opened.
     */
    fun isDrawerOpen(): Boolean {
        if (!isAdded) return false
        return drawerLayout?.isOpened() == true
    }

    fun resetPriceUserEdited() {
        if (!isAlive()) {
            return
        }
        priceInput?.userEdited = false
    }

    /**
     * 是否可以使用平滑过渡：开关已开启且子 DealStockFragment 存活
     */
    fun isSmoothTransitionEnabled(): Boolean {
        // When any check fails, onDragBegin falls back to starting DealStockActivity.
        if (!AppConfigManager.getInstance().isFeatureEnabled("quick_deal_smooth_transition")) return false
        val dealFragment = getDealStockFragment() ?: return false
        if (!dealFragment.isAlive()) return false
        return true
    }
}
