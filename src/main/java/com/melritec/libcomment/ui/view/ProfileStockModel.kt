package com.melritec.libcomment.ui.view

import android.view.View
import android.widget.TextView
import com.airbnb.epoxy.EpoxyModel
import com.melritec.common.global.entity.Stock
import com.melritec.common.router.AppRoutes
import com.melritec.libcomment.R

/**
 * A row of the profile's stocks tab: the stock's name and code, the watchlist mark on the member's
 * own profile; a tap opens the stock's detail.
 */
class ProfileStockModel : EpoxyModel<View>() {
    private var stock: Stock? = null
    private var isSelf = false

    fun stock(stock: Stock?) = apply { this.stock = stock }

    fun isSelf(isSelf: Boolean) = apply { this.isSelf = isSelf }

    override fun getDefaultLayout(): Int = R.layout.comment_item_profile_stock

    override fun bind(view: View) {
        super.bind(view)
        val stock = stock
        view.findViewById<TextView>(R.id.tv_stock_name).text = stock?.name
        view.findViewById<TextView>(R.id.tv_stock_code).text = stock?.code ?: stock?.counter_id
        view.findViewById<View>(R.id.iv_stock_followed).visibility = if (isSelf) View.VISIBLE else View.GONE
        view.setOnClickListener {
            val counterId = stock?.counter_id ?: return@setOnClickListener
            AppRoutes.instance.openStockDetail(0, arrayListOf(counterId)).navigate(it.context)
        }
    }

    override fun equals(other: Any?): Boolean =
        other is ProfileStockModel && super.equals(other) && other.stock?.counter_id == stock?.counter_id && other.isSelf == isSelf

    override fun hashCode(): Int = (super.hashCode() * 31 + (stock?.counter_id?.hashCode() ?: 0)) * 31 + isSelf.hashCode()
}
