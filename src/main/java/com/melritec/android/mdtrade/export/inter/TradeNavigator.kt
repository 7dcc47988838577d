package com.melritec.android.mdtrade.export.inter

import android.app.Activity
import android.view.View
import androidx.lifecycle.LifecycleOwner
import com.melritec.android.mdtrade.export.entity.DealFillOriginData
import com.melritec.android.mdtrade.export.entity.OptionStrategyLeg

/**
 * The quick-deal panel that the stock detail page hosts (MdTradeService.createNavigator /
 * createNavigatorForCounter). The setters have empty defaults that the panels extend.
 */
interface TradeNavigator {
    var direction: String?
    var currentCounterId: String?

    fun setPageTag(pageTag: String?)

    fun setCounter(counterId: String, direction: String?) {}

    fun setLegDirection(leg: OptionStrategyLeg?, direction: String?) {}

    fun setDirectionAndPrice(direction: String?, price: String?) {}

    fun bindLifecycle(lifecycleOwner: LifecycleOwner?, counterId: String?, direction: String?) {}

    fun setupFromFill(counterId: String?, direction: String?, leg: OptionStrategyLeg?, dealFillOriginData: DealFillOriginData?) {}

    fun getView(): View?

    fun init(activity: Activity, counterId: String?, securityType: String?)

    fun setParams(eventLabel: String?, eventTag: String?)

    fun expand()

    fun selectSide(side: String?)

    fun isBusy(): Boolean

    fun reload()

    fun onHidden()

    fun dismiss()

    fun release()
}
