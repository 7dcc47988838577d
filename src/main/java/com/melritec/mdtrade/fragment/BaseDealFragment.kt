/*
 * Base fragment for a plain-order trading form, built on BaseDealStockFragment. initParams turns
 * the fragment arguments into the working DealInfoBean, which the view model creates and holds. It
 * takes either a passed bean or a separate counter id, stock name and direction, then fills time
 * in force unless a force refresh was asked for, sets the option leg and updates the views.
 * onRefresh marks the view model as refreshing, fetches order stock info for the counter and hands
 * the bean to OptionPositionManager. initViews, observeViewModel and onQuoteDetailChanged each run
 * the base step first and then call open hooks that subclasses override.
 */
package com.melritec.mdtrade.fragment

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.databinding.ViewDataBinding
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider

import com.melritec.android.mdtrade.export.entity.BaseQuoteDetail
import com.melritec.android.mdtrade.export.entity.DealInfoBean
import com.melritec.android.mdtrade.export.entity.OptionStrategyLeg
import com.melritec.android.mdtrade.export.manger.OptionPositionManager
import com.melritec.android.mdtrade.export.util.TradeOrderHelper
import com.melritec.android.mdtrade.export.viewmodel.StockDealViewModel
import com.melritec.core.uitls.NumberUtils2
import com.melritec.core.uitls.StringUtils
import com.melritec.mdtrade.utils.OrderStockHelper
import com.melritec.mdtrade.utils.OrderTypeHelper
import com.melritec.mdtrade.widget.normal.DealPlaceOrderView
import com.melritec.trade.R


/**
 * 普通交易页面
 */
abstract class BaseDealFragment<T : ViewDataBinding> : BaseDealStockFragment<T>() {

    /**
     * Read from the arguments in initParams; when true, the time-in-force fields are left as the
     * bean already had them.
     */
    var forceRefresh = false

    fun isForceRefresh(): Boolean = forceRefresh

    /** The counter the form showed before the user picked another one. */
    var previousCounterId: String? = null

    /**
     * Only stores the value; this class never reads previousCounterId.
     */
    fun recordPreviousCounter(counterId: String?) {
        previousCounterId = counterId
    }

    /** The form shown as a preview inside another panel (the quick-deal drawer): no stock drawer there. */
    open fun isPreviewed(): Boolean = isInDrawer()

    open fun isCompactStyle(): Boolean = isSimpleMode()

    /** Empties the price and quantity and restores the default order type. */
    fun clearInputs() = resetDeal()

    /** A child form (the grid form) hears this page's counter changes. */
    fun bindChildFragment(fragment: BaseDealStockFragment<*>) = addWatcher(fragment)

    fun updateStockInfo(counterId: String?, detail: BaseQuoteDetail?) = refreshPresenter(counterId, detail)
    /**
     * Java callers see getPassedDealInfo and setPassedDealInfo. This holds the passed bean
     * untouched, apart from dealBean, which the form edits; hasDealInfo and isDealTypeSupported
     * test it for null.
     */
    @get:JvmName("getPassedDealInfo")
    @set:JvmName("setPassedDealInfo")
    var dealInfo: DealInfoBean? = null
    /**
     * Set from the arguments and defaults to false when there are no arguments or no such key;
     * isDealRefreshable returns it and isRefreshDisabled negates it.
     */
    var refreshEnabled: Boolean = true
        set(value) {
            field = value
        }

    override fun initParams() {
        // The provider is scoped to the activity, so fragments of the same activity get the same
        // StockDealViewModel.
        viewModel = ViewModelProvider(context as FragmentActivity).get(StockDealViewModel::class.java)
        val dealInfoBean: DealInfoBean? = arguments?.getParcelable(dealInfoKey)
        // The view model always supplies a bean, so dealBean exists even when no DealInfoBean was
        // passed.
        dealBean = viewModel.createDealInfo()
        refreshEnabled = arguments?.getBoolean(refreshKey) ?: false

        // DealInfoBean 参数获取
        if (dealInfoBean != null) {
            // dealInfo and dealBean are two separate clones, so assigning fields on dealBean
            // leaves dealInfo and the argument object unchanged.
            dealInfo = dealInfoBean.clone() as DealInfoBean
            dealBean = dealInfoBean.clone() as DealInfoBean
            viewModel.bindDealInfo(dealBean)
            // 有 counterId 优先使用 counterId 传参
            if (!StringUtils.isEmpty(dealInfo?.counterId)) {
                dealBean.counterId = dealInfo?.counterId
            }
            // 有 stockName 优先使用 stockName 传参
            if (!StringUtils.isEmpty(dealInfo?.stockName)) {
                dealBean.stockName = dealInfo?.stockName
            }
            // orderAction: 多空信息保存
            viewModel.setOrderAction(dealInfo?.orderAction ?: 1)
        } else {
            // CounterId 参数获取
            val counterId = arguments?.getString(BaseDealStockFragment.counterIdKey)
            if (!StringUtils.isEmpty(counterId)) {
                dealBean.counterId = counterId
            }
            // Stock Name 参数获取
            val stockName = arguments?.getString(BaseDealStockFragment.stockNameKey)
            if (!StringUtils.isEmpty(stockName)) {
                dealBean.stockName = stockName
            }
            // orderAction: 多空信息保存
            // 1 buy, 2 sell; a form without a direction buys, as a DealInfoBean does.
            viewModel.setOrderAction(NumberUtils2.parseOrderAction(arguments?.getString(BaseDealStockFragment.orderActionKey)).takeIf { it != 0 } ?: 1)
        }
        // 强制刷新判断
        forceRefresh = arguments?.getBoolean(BaseDealStockFragment.forceRefreshKey) ?: false
        // Time in force is derived from the counter and deal type set above, so it must run after
        // them.
        if (!forceRefresh) {
            // 填充订单有效期
            dealBean.time_in_force = TradeOrderHelper.getTimeInForceCode(dealBean.counterId, dealBean.dealType)
            dealBean.addition_time_in_force = TradeOrderHelper.getValidTimeInForce(dealBean.counterId)
        }
        // 期权数据
        val optionStrategyLeg: OptionStrategyLeg? = arguments?.getParcelable(BaseDealStockFragment.optionLegKey)
        // An option leg passed in the arguments wins over the bean's own leg; either may be null.
        val optionLeg = if (optionStrategyLeg != null) optionStrategyLeg else dealBean.optionStrategyLeg
        viewModel.setOptionLeg(optionLeg)
        // 更新页面信息
        updateViews()
    }

    /**
     * 创建下单视图容器
     */
    fun createPlaceOrderContainer(): LinearLayout {
        // The place-order view gets this fragment as its interface and watcher before it is added
        // to any layout.
        val dealPlaceOrderView = DealPlaceOrderView(activity, null)
        dealPlaceOrderView.setDealStockInterface(this)
        dealPlaceOrderView.setWatcher(this)
        attachPlaceOrderView(dealPlaceOrderView)
        val container = LayoutInflater.from(context).inflate(R.layout.cutstom_ll_container, null)
        val linearLayout = container.findViewById<LinearLayout>(R.id.ll_container)
        linearLayout.addView(dealPlaceOrderView)
        // addView gives the child default layout params, so they are non-null here and can be
        // widened.
        dealPlaceOrderView.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        dealPlaceOrderView.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        // The wrapper is inflated without a parent and then added to the binding's container. The
        // inner LinearLayout is returned so callers can add more views below the order view.
        binding.container.addView(container)
        linearLayout.setOrientation(LinearLayout.VERTICAL)
        return linearLayout
    }

    /**
     * Hook for a form opened without a counter; does nothing by default.
     */
    open fun onEmptyCounterId() {

    }

    override fun isRefreshDisabled(): Boolean {
        return !isDealRefreshable()
    }

    override fun hasDealInfo(): Boolean {
        return this.dealInfo != null
    }

    /**
     * @param isRefresh 是否是刷新，不是刷新的情况下不处理返回的股票信息
     */
    open fun requestDealInfo(isRefresh: Boolean) {
        // With no counter there is nothing to fetch, so the progress is dismissed and the hook
        // runs instead of a request.
        if (TextUtils.isEmpty(dealBean.counterId)) {
            dismissProgress()
            onEmptyCounterId()
            return
        }
        // The fetched info is applied only when the call succeeded and this is a refresh; for a
        // first load it is dropped.
        viewModel.fetchOrderStockInfo(dealBean.counterId) { success, orderStockInfo, _ ->
            if (success && isRefresh) {
                OrderStockHelper.handleOrderStock(orderStockInfo)
            }
        }
    }

    override fun onRefresh(isRefresh: Boolean) {
        viewModel.setRefreshing(isRefresh)
        requestDealInfo(isRefresh)
        OptionPositionManager.updateDealInfo(dealBean)
    }

    override fun getCurrentDealInfo(): DealInfoBean? {
        return dealInfo
    }

    override fun isDealTypeSupported(): Boolean {
        // All three must hold: refreshEnabled true, a passed bean, and a plain order type; with no
        // bean passed this is false.
        return isDealRefreshable() && dealInfo != null && OrderTypeHelper.isPlainOrderType(dealInfo?.dealType)
    }

    override fun isDealRefreshable(): Boolean {
        return refreshEnabled
    }

    /** Whether the account view shows its tip. */
    var isAccountTipShown = true
        private set

    fun setShowAccountTip(show: Boolean) {
        isAccountTipShown = show
    }

    // A page's own setup steps, called after the base set up its views and observers.
    open fun initAccountView() {}

    open fun initKeyboard() {}

    open fun initStockViews() {}

    open fun initObservers() {}

    open fun onQuoteDetailReady() {}

    /**
     * Hooks run after the base views exist, in the order account, keyboard, stock.
     */
    override fun initViews() {
        super.initViews()
        initAccountView()
        initKeyboard()
        initStockViews()
    }

    override fun observeViewModel() {
        super.observeViewModel()
        initObservers()
    }

    /**
     * The hook runs only after the base has handled the new quote state.
     */
    override fun onQuoteDetailChanged(state: DealInfoBean?) {
        super.onQuoteDetailChanged(state)
        onQuoteDetailReady()
    }
}
