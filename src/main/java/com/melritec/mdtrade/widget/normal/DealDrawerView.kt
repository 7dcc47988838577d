package com.melritec.mdtrade.widget.normal

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.melritec.android.libui.drawer.VerticalDrawerLayout
import com.melritec.common.quoteCenter.QuoteUtils
import com.melritec.common.router.AppRoutes
import com.melritec.common.router.service.WealthService

/**
 * The order form's bottom drawer: the account's holdings, one row each; a tap makes that stock
 * the form's counter.
 */
class DealDrawerView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    /** One row of the drawer; a strategy's leg group is a row that no counter stands for. */
    class DrawerStock(@JvmField val counter_id: String?, @JvmField val name: String?, @JvmField val isLegGroup: Boolean = false)

    private var listener: ((DrawerStock) -> Unit)? = null
    private var drawer: VerticalDrawerLayout? = null

    init {
        orientation = VERTICAL
    }

    fun bind(fragmentManager: FragmentManager, drawer: VerticalDrawerLayout?) {
        this.drawer = drawer
        removeAllViews()
        val holds = (AppRoutes.instance.openWealthService().build().navigation() as? WealthService)
            ?.getStockHolds(null, false, false).orEmpty()
        for (hold in holds) {
            val stock = DrawerStock(hold.counter_id, hold.name)
            addView(TextView(context).apply {
                text = "${hold.name ?: ""} ${QuoteUtils.getSymbol(hold.counter_id)}"
                setOnClickListener { listener?.invoke(stock) }
            })
        }
    }

    fun setOnSelectStockListener(listener: (DrawerStock) -> Unit) {
        this.listener = listener
    }
}
