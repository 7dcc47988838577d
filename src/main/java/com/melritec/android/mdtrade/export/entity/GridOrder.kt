package com.melritec.android.mdtrade.export.entity

import android.os.Parcel
import android.os.Parcelable
import appcontext.AppContextHolder
import com.melritec.core.uitls.JsonUtils
import com.melritec.trade.R

/** A grid strategy order as the server keeps it: its settings, its state and what it has done. */
class GridOrder : GridDealInfoBean(), Parcelable {
    companion object {
        const val ALL = "All"
        const val PERFORMING = "Performing"
        const val SLEEPING = "Sleeping"
        const val SUSPENDED = "Suspended"
        const val CANCELED = "Canceled"
        const val EXPIRED = "Expired"

        /** Pages hand a grid order on in their arguments as its JSON, the form the server gives. */
        @JvmField
        val CREATOR = object : Parcelable.Creator<GridOrder> {
            override fun createFromParcel(source: Parcel): GridOrder =
                JsonUtils.fromJson(source.readString(), GridOrder::class.java) ?: GridOrder()

            override fun newArray(size: Int): Array<GridOrder?> = arrayOfNulls(size)
        }

        /** The shown name of a grid status; the status itself when it is not known. */
        @JvmStatic
        fun getStatusStr(status: String?): String {
            val res = when (status) {
                PERFORMING -> R.string.trade_grid_status_performing
                SLEEPING -> R.string.trade_grid_status_sleeping
                SUSPENDED -> R.string.trade_grid_status_suspended
                CANCELED -> R.string.trade_grid_status_canceled
                EXPIRED -> R.string.trade_grid_status_expired
                else -> return status ?: ""
            }
            return AppContextHolder.getContext().getString(res)
        }
    }

    var order_id: String? = null
    var counter_id: String? = null
    var stock_name: String? = null
    var name: String? = null
    var status: String? = null
    var grid_status: String? = null
    var settlement_currency: String? = null
    var trigger_times: String? = null
    var total_buy_quantity: String? = null
    var total_sell_quantity: String? = null
    var total_profit_balance: String? = null
    var created_at: String? = null
    var last_done: String? = null
    /** The base price the strategy was placed with (a shared strategy's copy starts from it). */
    var submitted_base_price: String? = null

    val counterId: String? get() = counter_id
    val isActive: Boolean get() = status == PERFORMING || status == SLEEPING
    val isShowEdit: Boolean get() = isActive || status == SUSPENDED
    val isShowSuspend: Boolean get() = isActive
    val isShowRestart: Boolean get() = status == SUSPENDED
    val isShowCancel: Boolean get() = isActive || status == SUSPENDED

    /** A quantity with its unit, as the strategy's share card shows it. */
    fun getQuantityWithUnit(quantity: String?): String =
        AppContextHolder.getContext().getString(R.string.trade_grid_quantity_shares, quantity ?: "0")

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(JsonUtils.toJson(this))

    override fun describeContents(): Int = 0
}
