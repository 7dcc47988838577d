package com.melritec.mdtrade.widget.normal

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import com.melritec.android.mdmarket.export.entity.PopupListItemBean2
import com.melritec.common.router.AppRoutes
import com.melritec.common.router.service.AccountService
import com.melritec.mdtrade.utils.DealPopWindowUtils
import com.melritec.mdtrade.utils.OrderTypeHelper
import deal.DealStockInterface

/**
 * The order-type row of a quick order form: it shows the order's type and, when the counter
 * offers several, a popup of them; a pick switches the order's type and the form's views hear it.
 */
abstract class DealTypeBaseView(context: Context, attrs: AttributeSet?) : DealStockBaseView(context, attrs) {

    val mAccountService: AccountService = AppRoutes.instance.openAccountService().service().get() as AccountService

    /** The order types the counter offers (the popup's rows). */
    var orderOrderTypePopupListItems: List<PopupListItemBean2<String>> = emptyList()
        private set

    val dealStock: DealStockInterface
        get() = dealInterface

    /** Shows the order-type popup. */
    fun interface DealTypeCallback {
        fun showOrderTypePopup()
    }

    val dealTypeCallback = DealTypeCallback {
        val items = orderOrderTypePopupListItems
        DealPopWindowUtils.showSelectPopup(this, items.map { it.displayStr }, items.indexOfFirst { it.isChecked }, { index ->
            stockDealViewModel?.switchDealType(items[index].value)
            watcher?.onManualChange(true)
            refreshType()
        })
    }

    init {
        LayoutInflater.from(context).inflate(getLayoutId(), this, true)
    }

    abstract fun getLayoutId(): Int

    override fun initViews() {
        refreshType()
    }

    open fun isSwitchable(): Boolean = orderOrderTypePopupListItems.size > 1

    abstract fun setSwitchEnable(enable: Boolean)

    /** Shows the order's type (and whether it can be switched). */
    abstract fun updateTypeContent()

    /** The popup was opened from the row. */
    open fun onTypeChanged() {
        watcher?.onTrackInput("order_type")
    }

    fun refreshType() {
        if (dealInterface == null) return
        orderOrderTypePopupListItems = OrderTypeHelper.getDealTypeItems(stockDealViewModel, stockDealViewModel?.isDark() == true)
        setSwitchEnable(isSwitchable())
        updateTypeContent()
    }

    override fun onStockChanged(counterId: String?, stockName: String?, direction: String?) = refreshType()

    override fun onStockRefreshed() = refreshType()

    override fun onRefresh(isRefresh: Boolean?) = refreshType()
}
