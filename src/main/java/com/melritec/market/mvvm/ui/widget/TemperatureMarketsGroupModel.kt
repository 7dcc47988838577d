package com.melritec.market.mvvm.ui.widget

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.epoxy.EpoxyModel
import com.melritec.common.kotlin.extends_.dp
import com.melritec.common.router.RouterPaths
import com.melritec.common.router.Router
import com.melritec.market.R

/**
 * The market sentiment ("temperature") card of the business service: a titled row that opens the
 * temperature page. The visibility callback is told (true, view) when the card is bound to a view
 * and (false, view) when it is released.
 */
class TemperatureMarketsGroupModel : EpoxyModel<TextView>() {
    private var visibilityCallback: ((Boolean, android.view.View) -> Unit)? = null

    override fun id(id: CharSequence?): TemperatureMarketsGroupModel = apply { super.id(id) }

    fun setVisibilityCallback(callback: ((Boolean, android.view.View) -> Unit)?) = apply { visibilityCallback = callback }

    override fun getDefaultLayout(): Int = throw UnsupportedOperationException("The view is built in code.")

    /** The view is built in code, so the view type is the model's own (not a layout id). */
    override fun getViewType(): Int = javaClass.name.hashCode()

    override fun buildView(parent: ViewGroup): TextView = TextView(parent.context).apply {
        layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        setPadding(dp(16), dp(12), dp(16), dp(12))
        textSize = 16f
    }

    override fun bind(view: TextView) {
        view.setText(R.string.market_temperature_title)
        view.setOnClickListener { Router.open(RouterPaths.toPageUri(RouterPaths.MarketPaths.temperatureDetail)) }
        visibilityCallback?.invoke(true, view)
    }

    override fun unbind(view: TextView) {
        view.setOnClickListener(null)
        visibilityCallback?.invoke(false, view)
    }
}
