package com.melritec.market.mvp.ui.fragment.market.poxy

import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.airbnb.epoxy.EpoxyModel
import com.melritec.android.libui.scroll.ScrollStateHolder
import com.melritec.common.kotlin.extends_.dp
import com.melritec.common.router.AppRoutes
import com.melritec.market.R
import com.melritec.market.mvp.model.entity.ScreenerResultItem
import com.melritec.market.mvp.ui.adapter.StockFilterResultAdapter

/**
 * A result row of the screener module: the stock's name and code, its indicator values scrolled
 * with the header, and a follow toggle ("+" until followed). A tap opens the stock over all rows.
 */
class StockRowBuilder : EpoxyModel<LinearLayout>() {
    private var item: ScreenerResultItem? = null
    private var nightMode = false
    private var remoteAccount = false
    private var scrollState: ScrollStateHolder? = null
    private var counterIds: ArrayList<String> = arrayListOf()
    private var position = 0
    private var onStockClick: ((String) -> Unit)? = null
    private var onFollowChanged: ((Boolean?) -> Unit)? = null
    private var followed = false

    override fun id(id: CharSequence?): StockRowBuilder = apply { super.id(id) }

    fun item(item: ScreenerResultItem) = apply { this.item = item }

    fun nightMode(nightMode: Boolean) = apply { this.nightMode = nightMode }

    fun remoteAccount(remoteAccount: Boolean) = apply { this.remoteAccount = remoteAccount }

    fun scrollState(scrollState: ScrollStateHolder) = apply { this.scrollState = scrollState }

    fun counterIds(counterIds: ArrayList<String>) = apply { this.counterIds = counterIds }

    fun position(position: Int) = apply { this.position = position }

    fun onStockClick(listener: (String) -> Unit) = apply { onStockClick = listener }

    fun onFollowChanged(listener: (Boolean?) -> Unit) = apply { onFollowChanged = listener }

    fun followed(followed: Boolean) = apply { this.followed = followed }

    override fun getDefaultLayout(): Int = R.layout.market_item_stock_filter_result

    override fun buildView(parent: ViewGroup): LinearLayout {
        val row = LayoutInflater.from(parent.context).inflate(R.layout.market_item_stock_filter_result, parent, false) as LinearLayout
        row.findViewById<ViewGroup>(R.id.hor_scrollview).layoutParams =
            LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f)
        row.addView(TextView(parent.context).apply {
            id = R.id.market_stock_filter_follow
            gravity = Gravity.CENTER
            textSize = 18f
        }, LinearLayout.LayoutParams(48.dp, ViewGroup.LayoutParams.MATCH_PARENT))
        return row
    }

    override fun bind(view: LinearLayout) {
        val stock = item ?: return
        StockFilterResultAdapter.bindRow(view, stock, scrollState ?: ScrollStateHolder())
        view.setOnClickListener {
            AppRoutes.instance.openStockDetail(position, counterIds).navigate()
            onStockClick?.invoke(stock.counter_id ?: "")
        }
        val follow = view.findViewById<TextView>(R.id.market_stock_filter_follow)
        follow.setText(if (followed) R.string.market_stock_filter_followed else R.string.market_stock_filter_follow)
        follow.setTextColor(ContextCompat.getColor(view.context, if (followed) R.color.text_color_2 else R.color.common_color_new_brand))
        follow.isSelected = followed
        follow.setOnClickListener { onFollowChanged?.invoke(!followed) }
    }

    override fun equals(other: Any?): Boolean = other is StockRowBuilder && super.equals(other) &&
        item === other.item && followed == other.followed && position == other.position &&
        nightMode == other.nightMode && remoteAccount == other.remoteAccount

    override fun hashCode(): Int = 31 * (31 * super.hashCode() + position) + followed.hashCode()
}
