/*
 * Shows a full-width popup that lists orders as "quantity @ price" rows, each tinted with the buy
 * or sell color from the optional chart style attributes. Creating it dims the host activity to
 * alpha 0.4. The dismiss listener restores full opacity, so every way of closing the popup undoes
 * the dimming. Tapping a row closes the popup, then passes that order to the order service to open
 * its control screen.
 */
package com.melritec.market.mvp.ui.widget.liveTrading

import android.graphics.PorterDuff
import android.graphics.drawable.BitmapDrawable
import android.view.LayoutInflater
import android.view.WindowManager
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.melritec.android.mdtrade.export.entity.OrderCompose
import com.melritec.android.mdtrade.export.service.OrderService
import com.melritec.android.mdtrade.export.service.OrderServiceRouter
import com.melritec.common.kotlin.extends_.getOrNullAt
import com.melritec.market.R
import com.melritec.market.databinding.MarketPopupwindowLiveTradingKlineOrderBinding
import chartstyle.BaseAttribute

class LiveTradingKlineOrderPopupWindow(var activity: FragmentActivity, var orders: List<OrderCompose>, var baseAttribute: BaseAttribute?) :
    PopupWindow() {
    private val binding: MarketPopupwindowLiveTradingKlineOrderBinding =
        MarketPopupwindowLiveTradingKlineOrderBinding.inflate(
            LayoutInflater.from(activity), null, false
        )
    /**
     * Resolved through the router when the popup is constructed; the non-null assertion throws at
     * that point if the route yields no service.
     */
    private val orderService: OrderService = (OrderServiceRouter.instance.orderServiceRoute().routeService().target() as OrderService?)!!

    /**
     * Reverses what setWindowAlpha did: it sets alpha back to 1.0 and clears the dim-behind flag
     * that setWindowAlpha added.
     */
    private fun resetWindowAlpha(pw: LiveTradingKlineOrderPopupWindow) {
        pw.setWindowAlpha(1.0f)
        pw.activity.window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
    }

    init {
        this.contentView = binding.root
        this.setWindowAlpha(0.4f)
        // A background drawable is set alongside isOutsideTouchable so that touches outside the
        // popup can dismiss it.
        this.setBackgroundDrawable(BitmapDrawable())
        this.isTouchable = true
        this.isFocusable = true
        this.isOutsideTouchable = true
        this.width = WindowManager.LayoutParams.MATCH_PARENT
        this.height = WindowManager.LayoutParams.WRAP_CONTENT
        // Undo the dimming of the host activity once the popup closes
        setOnDismissListener {
            resetWindowAlpha(this)
        }
        val adapter = OrderAdapter(orders)
        adapter.setOnItemClickListener { _, _, position ->
            this.orders.getOrNullAt(position)?.let {
                // Dismissing first runs the dismiss listener, so the activity's dimming is gone
                // before the order control opens.
                dismiss()
                orderService.openOrderControl(activity, it, null)
            }
        }
        binding.recyclerView.adapter = adapter
    }

    // Dims the host activity's window to the given alpha
    fun setWindowAlpha(alpha: Float) {
        val params = activity.window.attributes
        params.alpha = alpha
        activity.window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        activity.window.attributes = params
    }

    /**
     * The adapter receives a mutable copy of the list, made once at construction.
     */
    inner class OrderAdapter(orders: List<OrderCompose>) : BaseQuickAdapter<OrderCompose, BaseViewHolder>(R.layout.market_popupwindow_live_trading_kline_order_item, orders.toMutableList()) {
        override fun convert(helper: BaseViewHolder, order: OrderCompose) {
            val tvOrder = helper.getView<TextView>(R.id.market_tv_order)
            val ivTriangle = helper.getView<ImageView>(R.id.market_iv_order_triangle)
            tvOrder.text = "${order?.showExecutedAllQty} @ ${order?.price}"
            // Only action 1 selects the buy color; every other action value, and a null order,
            // selects the sell color.
            val color = if (order?.action == 1) {
                baseAttribute?.buyColor()
            } else {
                baseAttribute?.sellColor()
            }
            // With no baseAttribute the color falls back to 0, which is fully transparent, for
            // both the row background and the triangle tint.
            tvOrder.setBackgroundColor(color ?: 0)
            // mutate() gives each row its own drawable state, so the color filter does not tint
            // the shared triangle resource elsewhere.
            val drawable = ContextCompat.getDrawable(context, R.mipmap.common_red_right_triangle)?.mutate()
            drawable?.setColorFilter(color ?: 0, PorterDuff.Mode.SRC_ATOP)
            ivTriangle.setImageDrawable(drawable)
        }
    }
}
