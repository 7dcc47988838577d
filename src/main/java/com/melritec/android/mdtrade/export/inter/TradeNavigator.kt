package com.melritec.android.mdtrade.export.inter

import android.app.Activity
import android.view.View
import androidx.lifecycle.LifecycleOwner
import com.melritec.android.mdtrade.export.entity.DealFillOriginData
import com.melritec.android.mdtrade.export.entity.OptionStrategyLeg

/**
 * The quick-deal panel that the stock detail page hosts (MdTradeService.createNavigator /
 * createNavigatorForCounter). Each call hands on to a hook with an empty default that the panels
 * override (the stock and the option panel name their hooks differently).
 */
interface TradeNavigator {
    var direction: String?
    var currentCounterId: String?

    fun setPageTag(pageTag: String?)

    fun setCounter(counterId: String, direction: String?) = showOptionList(counterId, direction)

    fun setLegDirection(leg: OptionStrategyLeg?, direction: String?) = setStrategyData(leg, direction)

    fun setDirectionAndPrice(direction: String?, price: String?) = onDirectionPrice(direction, price)

    fun bindLifecycle(lifecycleOwner: LifecycleOwner?, counterId: String?, direction: String?) =
        onBindCounter(lifecycleOwner, counterId, direction)

    fun setupFromFill(counterId: String?, direction: String?, leg: OptionStrategyLeg?, dealFillOriginData: DealFillOriginData?) =
        onFillData(counterId, direction, leg, dealFillOriginData)

    fun getView(): View?

    /** The stock detail page's start: binds the panel to the page and its counter. */
    fun init(activity: Activity, counterId: String?, securityType: String?) {
        bindLifecycle(activity as? LifecycleOwner, counterId, direction)
    }

    fun setParams(eventLabel: String?, eventTag: String?) {}

    /** Opens the panel on the side already chosen. */
    fun expand() = setDirectionAndPrice(direction, null)

    fun selectSide(side: String?) = setDirectionAndPrice(side, null)

    fun isBusy(): Boolean = isDrawerDragging

    fun reload() = onViewReCreated()

    fun onHidden() = hideQuickDeal()

    fun dismiss() = close()

    fun release() {
        stopQuotes()
        releaseQuickDeal()
    }

    // The panels' hooks: the setters above hand on to them (a panel overrides the one it needs).
    fun onBindCounter(lifecycleOwner: LifecycleOwner?, counterId: String?, direction: String?) =
        bindData(lifecycleOwner, counterId, direction)

    fun bindData(lifecycleOwner: LifecycleOwner?, counterId: String?, direction: String?) {}

    fun onDirectionPrice(direction: String?, price: String?) = setPriceData(direction, price)

    fun setPriceData(direction: String?, price: String?) {}

    fun onFillData(counterId: String?, direction: String?, optionStrategyLeg: OptionStrategyLeg?, dealFillOriginData: DealFillOriginData?) =
        setFillData(counterId, direction, optionStrategyLeg, dealFillOriginData)

    fun setFillData(counterId: String?, direction: String?, optionStrategyLeg: OptionStrategyLeg?, fillData: DealFillOriginData?) {}

    fun setStrategyData(optionStrategyLeg: OptionStrategyLeg?, direction: String?) {}

    fun showOptionList(counterId: String, direction: String?) {}

    fun onLastDonePrice(lastDone: String?) = updateLastDone(lastDone)

    fun updateLastDone(lastDone: String?) {}

    fun onViewReCreated() = refreshPrice()

    fun refreshPrice() {}

    fun refreshDeal() {}

    fun clearDeal() = resetViewModel()

    fun resetViewModel() {}

    fun resetFragment() {}

    fun close() = closeDrawer()

    fun closeDrawer() {}

    val isDrawerDragging: Boolean
        get() = isFragmentBusy()

    fun isFragmentBusy(): Boolean = false

    fun hideQuickDeal() = hideDetail()

    fun hideDetail() {}

    fun releaseQuickDeal() {}

    fun stopQuotes() {}

    fun setOnPaneCloseListener(function: () -> Unit) {}
}
