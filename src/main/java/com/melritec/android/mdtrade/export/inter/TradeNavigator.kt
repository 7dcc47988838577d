package com.melritec.android.mdtrade.export.inter

import android.app.Activity
import android.view.View
import androidx.lifecycle.LifecycleOwner
import com.melritec.android.mdtrade.export.entity.DealFillOriginData
import com.melritec.android.mdtrade.export.entity.OptionStrategyLeg

/**
 * The quick-deal panel that the stock detail page hosts (MdTradeService.createNavigator /
 * createNavigatorForCounter). Each call of the page or of DetailDealBaseView hands on once to the
 * hooks that the stock panel and the option panel override under their own names; the hook a panel
 * does not override is empty.
 */
interface TradeNavigator {
    var direction: String?
    var currentCounterId: String?

    fun setPageTag(pageTag: String?)

    fun getView(): View?

    // The stock detail page's calls.
    fun init(activity: Activity, counterId: String?, securityType: String?) =
        bindLifecycle(activity as? LifecycleOwner, counterId, direction)

    fun setParams(eventLabel: String?, eventTag: String?) {}

    /** Opens the panel on the side already chosen. */
    fun expand() = setDirectionAndPrice(direction, null)

    fun selectSide(side: String?) = setDirectionAndPrice(side, null)

    fun isBusy(): Boolean = isDrawerDragging || isFragmentBusy()

    fun reload() {
        onViewReCreated()
        refreshPrice()
    }

    fun onHidden() {
        hideQuickDeal()
        hideDetail()
    }

    fun dismiss() {
        close()
        closeDrawer()
    }

    fun release() {
        stopQuotes()
        releaseQuickDeal()
    }

    // DetailDealBaseView's calls and overrides.
    fun bindLifecycle(lifecycleOwner: LifecycleOwner?, counterId: String?, direction: String?) {
        onBindCounter(lifecycleOwner, counterId, direction)
        bindData(lifecycleOwner, counterId, direction)
    }

    fun setDirectionAndPrice(direction: String?, price: String?) {
        onDirectionPrice(direction, price)
        setPriceData(direction, price)
    }

    fun setupFromFill(counterId: String?, direction: String?, leg: OptionStrategyLeg?, dealFillOriginData: DealFillOriginData?) {
        onFillData(counterId, direction, leg, dealFillOriginData)
        setFillData(counterId, direction, leg, dealFillOriginData)
    }

    fun setCounter(counterId: String, direction: String?) = showOptionList(counterId, direction)

    fun setLegDirection(leg: OptionStrategyLeg?, direction: String?) = setStrategyData(leg, direction)

    fun clearDeal() = resetViewModel()

    fun refreshDeal() {}

    fun close() {}

    // The stock panel's hooks (StockDetailDealView).
    fun onBindCounter(lifecycleOwner: LifecycleOwner?, counterId: String?, direction: String?) {}

    fun onDirectionPrice(direction: String?, price: String?) {}

    fun onFillData(counterId: String?, direction: String?, optionStrategyLeg: OptionStrategyLeg?, dealFillOriginData: DealFillOriginData?) {}

    fun onLastDonePrice(lastDone: String?) {}

    fun onViewReCreated() {}

    fun closeDrawer() {}

    val isDrawerDragging: Boolean
        get() = false

    fun hideQuickDeal() {}

    fun releaseQuickDeal() {}

    fun stopQuotes() {}

    // The option panel's hooks (OptionDetailDealView).
    fun bindData(lifecycleOwner: LifecycleOwner?, counterId: String?, direction: String?) {}

    fun setPriceData(direction: String?, price: String?) {}

    fun setFillData(counterId: String?, direction: String?, optionStrategyLeg: OptionStrategyLeg?, fillData: DealFillOriginData?) {}

    fun setStrategyData(optionStrategyLeg: OptionStrategyLeg?, direction: String?) {}

    fun showOptionList(counterId: String, direction: String?) {}

    fun updateLastDone(lastDone: String?) {}

    fun refreshPrice() {}

    fun resetViewModel() {}

    fun resetFragment() {}

    fun isFragmentBusy(): Boolean = false

    fun hideDetail() {}

    fun setOnPaneCloseListener(function: () -> Unit) {}
}
