/*
 * Hosts an option trading panel by placing an OptionDealFragment into the host activity's
 * fl_container_trade container and forwarding price, fill, strategy and last-done updates to it.
 * The fragment is never held in a field; every call looks it up again by container id, so each
 * step acts on whichever fragment is registered at that moment. Entry points route through
 * setDataWithPage or setData, which create the fragment if needed or refresh the existing one.
 * Then a posted call opens the drawer to the hover state. Drawer state changes are always posted
 * to the view's queue, and a one-time hover guide animation steps through HOVER, HOVER_2 and back.
 */
package com.melritec.mdtrade.widget.normal

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import com.melritec.android.libui.drawer.teriary.DrawerState
import com.melritec.android.libui.drawer.teriary.TertiaryDrawerLayout
import com.melritec.android.mdtrade.export.entity.DealFillOriginData
import com.melritec.android.mdtrade.export.entity.OptionProfitLoss
import com.melritec.android.mdtrade.export.entity.OptionStrategyLeg
import com.melritec.android.mdtrade.export.manger.OptionPositionManager
import com.melritec.android.mdtrade.export.util.StockDealStyler
import com.melritec.android.mdtrade.export.util.TokenVerifyTracker
import com.melritec.android.mdtrade.export.viewmodel.StockDealViewModel
import com.melritec.common.global.constant.CommonConst
import com.melritec.common.kotlin.extends_.orDefault
import com.melritec.core.uitls.LogUtils
import com.melritec.mdtrade.fragment.BaseDealStockFragment
import com.melritec.mdtrade.fragment.OptionDealFragment
import com.melritec.trade.R
import config.TradeConfig

/**
 * 期权详情交易View
 *
 */
class OptionDetailDealView(context: Context, attributeSet: AttributeSet?) : DetailDealBaseView(context, attributeSet) {

    init {
        LayoutInflater.from(context).inflate(R.layout.view_option_detail_deal, this, true)
    }

    /**
     * Returns null if the context is not a FragmentActivity or the container holds a fragment of
     * another type.
     */
    private fun getFragment(): OptionDealFragment? {
        val fragmentActivity = context as? FragmentActivity
        return fragmentActivity?.supportFragmentManager
            ?.findFragmentById(R.id.fl_container_trade) as? OptionDealFragment
    }

    private fun getBaseDealStockFragment(): BaseDealStockFragment<*>? {
        return getFragment()
    }

    override fun getDrawLayout(): TertiaryDrawerLayout? {
        return getFragment()?.getDrawer()
    }

    /**
     * A fill built only from direction and price then goes through the same profit, panel and
     * refresh steps as a full fill.
     */
    override fun setPriceData(direction: String?, price: String?) {
        super.setPriceData(direction, price)
        val fillData = com.melritec.android.mdtrade.export.entity.DealFillOriginData(direction)
        fillData.price = price
        handleFill(fillData)
    }

    override fun setFillData(
        counterId: String?,
        direction: String?,
        optionStrategyLeg: OptionStrategyLeg?,
        fillData: DealFillOriginData?
    ) {
        super.setFillData(counterId, direction, optionStrategyLeg, fillData)
        // On the option list page the fragment may be reset and rebuilt for the new contract;
        // elsewhere only the fill is applied to the current fragment.
        if (getStockDealViewModel().getPageType() == StockDealViewModel.PageType.OPTION_LIST) {
            setDataWithPage(counterId, optionStrategyLeg, direction, fillData, CommonConst.Page.PAGE_OPTION_LIST)
        } else {
            handleFill(fillData)
        }
    }

    override fun setStrategyData(optionStrategyLeg: OptionStrategyLeg?, direction: String?) {
        super.setStrategyData(optionStrategyLeg, direction)
        // No counter id is passed, so a newly created fragment is built from the strategy leg.
        setDataWithPage(null, optionStrategyLeg, direction, null, CommonConst.Page.PAGE_OPTION_LIST)
    }

    override fun setOnPaneCloseListener(function: () -> Unit) {
        paneCloseListener = function
    }

    override fun isFragmentBusy(): Boolean {
        // With no fragment found this reports busy, so close and the reset in setDataWithPage are
        // skipped.
        return getFragment()?.isDrawerOpen() ?: true
    }

    override fun resetFragment() {
        // The counter id is read before clearOrderState so the fragment can reload the same
        // contract after its deal state is wiped. The panel reset below runs on every page type.
        if (getStockDealViewModel().getPageType() == StockDealViewModel.PageType.OPTION_LIST) {
            val counterId = getStockDealViewModel().dealInfo().counterId
            getStockDealViewModel().clearOrderState()
            getFragment()?.resetDeal()
            getFragment()?.onCounterChanged(counterId, null, null)
        }
        getFragment()?.resetPanel()
    }

    override fun close() {
        if (isFragmentBusy()) {
            return
        }
        hideDetail()
        postState(DrawerState.CLOSE)
    }

    override fun hideDetail(){
        getBaseDealStockFragment()?.let {
            if (it.isAdded) {
                it.onViewHidden()
            }
        }
    }

    override fun resetViewModel() {
        getStockDealViewModel().clearOrderState()
        getBaseDealStockFragment()?.let {
            if (it.isAdded) {
                it.resetDeal()
            }
        }
    }

    fun refreshLastDone(lastDone: String) {
        getBaseDealStockFragment()?.let {
            if (it.isAdded) {
                it.onLastDoneUpdated(lastDone, null)
            }
        }
    }

    /**
     * A null last-done price is ignored.
     */
    override fun updateLastDone(lastDone: String?) {
        lastDone?.let { paramLastDone ->
            refreshLastDone(paramLastDone)
        }
    }

    override fun bindData(lifecycleOwner: LifecycleOwner?, counterId: String?, direction: String?) {
        super.bindData(lifecycleOwner, counterId, direction)
        // direction is parsed with toInt, so a non-numeric string throws NumberFormatException,
        // and null passes through as null.
        setData(counterId, null, direction?.toInt(), null, CommonConst.Page.PAGE_STOCK_DETAIL)
    }

    override fun refreshPrice() {
        getStockDealViewModel().getDefaultPrice()?.let {
            updateFragmentPrice(it, true, false)
        }
    }

    override fun showOptionList(counterId: String, direction: String?) {
        super.showOptionList(counterId, direction)
        setDataWithPage(counterId, null, direction, null, CommonConst.Page.PAGE_OPTION_LIST)
    }

    private fun updateFragmentPrice(price: String, assignPrice: Boolean?, needAnim: Boolean?) {
        getBaseDealStockFragment()?.let {
            if (it.isAdded) {
                // A null assignPrice is treated as false.
                it.fillPrice(price, assignPrice == true)
            }
        }
    }

    /**
     * The order is: profit visibility, then the drawer is posted to HOVER, then the fragment is
     * refreshed with the fill.
     */
    private fun handleFill(fillData: DealFillOriginData?) {
        setOptionProfit(fillData)
        openQuickTradePanel()
        refreshFragment(fillData)
    }

    private fun setOptionProfit(fillData: DealFillOriginData?) {
        // Profit/loss is shown or hidden from the position cost of the current counter and the
        // fill direction; a null direction falls back to its default. Assigning LiveData.value
        // must happen on the main thread.
        var costPrice = OptionPositionManager.getPosition(currentCounterId)
        val showProfitLoss = StockDealStyler.shouldShowProfitLoss(fillData?.direction.orDefault(), costPrice)
        val optionProfitLoss = OptionProfitLoss(if (showProfitLoss) View.VISIBLE else View.GONE)
        getStockDealViewModel().getProfitLossLiveData().value = optionProfitLoss
    }

    private var paneCloseListener: ((() -> Unit)?) = null

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        val safeActivity = context as? FragmentActivity
        // commitAllowingStateLoss lets the removal go through even after the activity has saved
        // its state, where a plain commit would throw.
        if (!isActivityDestroyed()) {
            getFragment()?.let {
                if (it.isAdded) {
                    safeActivity?.supportFragmentManager?.beginTransaction()?.remove(it)
                        ?.commitAllowingStateLoss()
                }
            }
        }
    }

    private fun refreshFragment(fillData: DealFillOriginData?) {
        getFragment()?.let {
            // Refresh is requested before the fill data is applied, and nothing happens while the
            // fragment is not attached.
            if (it.isAdded) {
                getFragment()?.onRefreshRequested(true)
                getFragment()?.applyFillData(fillData)
            }
        }
    }

    private fun setDataWithPage(
        counterId: String? = null,
        optionStrategyLeg: OptionStrategyLeg? = null,
        direction: String?,
        fillData: DealFillOriginData? = null,
        page: String = CommonConst.Page.PAGE_STOCK_DETAIL
    ) {
        // The reset runs only when the fragment exists and its drawer is closed.
        if (page == CommonConst.Page.PAGE_OPTION_LIST && !isFragmentBusy()) {
            resetFragment()
        }
        setData(counterId, optionStrategyLeg, direction?.toInt(), fillData, page)
        // Opening the panel and the hover guide wait 98 ms so they follow the fragment work
        // started in setData.
        postDelayed({
            openQuickTradePanel()
            beginHoverAnimation()
        }, 98)
    }

    private fun setData(
        counterId: String?,
        optionStrategyLeg: OptionStrategyLeg?,
        direction: Int? = 1,
        fillData: DealFillOriginData?,
        page: String = CommonConst.Page.PAGE_STOCK_DETAIL
    ) {
        if (isActivityDestroyed()) {
            return
        }
        // An already existing fragment has to be refreshed with the new data
        var isNeedRefresh = false
        // Any fragment found here, attached or not, marks this call as an update of existing data
        // rather than a first creation.
        getFragment()?.let {
            isNeedRefresh = true
        }
        if (getFragment() == null || !getFragment()!!.isAdded) {
            val fragmentActivity = context as? FragmentActivity
            // The transaction is committed asynchronously, so the lookups below on this same call
            // only find a fragment that was already registered.
            val transaction = fragmentActivity?.supportFragmentManager?.beginTransaction()
            val fragment = if (optionStrategyLeg != null) {
                OptionDealFragment.newInstanceWithLeg(optionStrategyLeg, direction, fillData, page)
            } else {
                OptionDealFragment.newInstance(counterId, direction, fillData, page)
            }
            // When the fragment closes itself, the outer listener runs first and then the fragment
            // is reset.
            fragment.onCloseCallback = {
                paneCloseListener?.invoke()
                resetFragment()
            }
            transaction?.add(R.id.fl_container_trade, fragment)
            transaction?.commitAllowingStateLoss()
        }
        getFragment()?.resetPriceUserEdited()
        if (isNeedRefresh) {
            LogUtils.info("OptionDetailDealView", "setData: 切换 Fragment 需要刷新数据")
            // The existing fragment reloads the counter from the view model, receives the new
            // parameters and is then refreshed with the fill.
            getFragment()?.onCounterChanged(getStockDealViewModel().dealInfo().counterId, null, null)
            getFragment()?.setupDealParams(optionStrategyLeg, counterId, direction, fillData, page)
            refreshFragment(fillData)
        }
    }

    private fun openQuickTradePanel() {
        TokenVerifyTracker.track(TokenVerifyTracker.currentKey(), "点击打开快捷交易面板")
        postState(DrawerState.HOVER)
    }

    //region hover 动画

    private fun beginHoverAnimation() {
        // The guide runs once: the flag is cleared before the animation starts, so later calls
        // return here.
        if (!TradeConfig.shouldShowHoverGuide()) {
            return
        }
        TradeConfig.setShouldShowHoverGuide(false)
        getFragment()?.setOptionShown(true)
        // Timeline measured from this call: HOVER_2 at 1000 ms, back to HOVER at 2000 ms, and the
        // option flag cleared at 2200 ms.
        postDelayed({ advanceHover() }, 1000)
    }

    private fun advanceHover() {
        // If the drawer no longer qualifies, the chain stops here and the later steps, including
        // endHover, do not run.
        if (!isHoverEnabled()) {
            return
        }
        postState(DrawerState.HOVER_2)
        postDelayed({ finishHover() }, 1000)
    }

    private fun finishHover() {
        if (!isHoverEnabled()) {
            return
        }
        postState(DrawerState.HOVER)
        postDelayed({ endHover() }, 200)
    }

    private fun endHover() {
        getFragment()?.setOptionShown(false)
    }

    private fun isHoverEnabled(): Boolean {
        val layout = getFragment()?.getDrawer()
        // Hover is enabled only when the drawer exists, the second hover state is enabled and
        // differs from the first, and the drawer is currently in a hover state.
        return layout != null && layout.enableHover2 && layout.topStateHover != layout.topStateHover2 && layout.isInHoverState()
    }

    private fun postState(state: DrawerState) {
        // Posting defers the change until the view's queued work runs, and the fragment is looked
        // up only at that point.
        post { getFragment()?.setDrawerState(state) }
    }

    //endregion
}
