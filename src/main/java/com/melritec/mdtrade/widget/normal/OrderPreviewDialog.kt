package com.melritec.mdtrade.widget.normal

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melritec.common.global.entity.js.JsTradeCouponSelected
import com.melritec.mdtrade.adapter.OrderCheckDialogAdapter
import com.melritec.mdtrade.data.entity.BottomTip
import com.melritec.mdtrade.dialogs.BaseAppCompatDialog
import com.melritec.trade.R

/**
 * The order preview: price, quantity, fees, financing interest, the average cost after the order
 * and what cash alone can buy, as TradeDealHelper.showOrderPreviewDialog puts them in the arguments.
 */
class OrderPreviewDialog : BaseAppCompatDialog() {
    private var onCouponSelected: ((JsTradeCouponSelected) -> Unit)? = null

    fun setOnCouponSelectedCallBack(callback: (JsTradeCouponSelected) -> Unit) {
        onCouponSelected = callback
    }

    /** A coupon picked for this order goes back to the order form. */
    fun onCouponSelected(coupon: JsTradeCouponSelected) {
        onCouponSelected?.invoke(coupon)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val args = arguments ?: Bundle()
        val rows = ArrayList<BottomTip>()
        fun row(title: Int, key: String) {
            val value = args.getString(key)
            if (!value.isNullOrEmpty() && value != "null") rows.add(BottomTip(getString(title), value))
        }
        row(R.string.trade_preview_price, "mPrice")
        row(R.string.trade_preview_quantity, "mQty")
        if (args.getBoolean("supportCommission")) row(R.string.trade_preview_commission, "mCommission")
        row(R.string.trade_preview_platform_fee, "mPlatform")
        row(R.string.trade_preview_third_fee, "mThird")
        row(R.string.trade_preview_total_fee, "mTotalFee")
        row(R.string.trade_preview_financing_fee, "estimateFinancingFeeStr")
        row(R.string.trade_preview_avg_cost, "mAvgCost")
        row(R.string.trade_preview_cash_can_buy, "mCashCanBuyCount")
        row(R.string.trade_preview_buy_back, "mBuyBackQty")
        if (args.containsKey("mOptionMarginRequirement")) {
            rows.add(BottomTip(getString(R.string.trade_preview_margin), args.getDouble("mOptionMarginRequirement").toString()))
        }
        val pad = (16 * resources.displayMetrics.density).toInt()
        return LinearLayout(inflater.context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(pad, pad, pad, pad)
            setBackgroundColor(android.graphics.Color.WHITE)
            addView(RecyclerView(context).apply {
                layoutManager = LinearLayoutManager(context)
                adapter = OrderCheckDialogAdapter(rows)
            })
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(bundle: Bundle): OrderPreviewDialog = OrderPreviewDialog().also { it.arguments = bundle }
    }
}
