package com.melritec.android.mdtrade.export.entity

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson
import orderevent.RepeatOrderEvent

/** What an order form opens filled with: direction, price, quantity, order type, session (and grid quantities). */
class DealFillOriginData(var direction: String? = null) : Parcelable {
    var price: String? = null
    var submitPrice: String? = null
    var qty: String? = null
    var dealType: String? = null
    var forceOnlyRth: String? = null
    var mGridInputBuyQty: String? = null
    var mGridInputSellQty: String? = null

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(Gson().toJson(this))

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<DealFillOriginData> {
            override fun createFromParcel(source: Parcel): DealFillOriginData =
                Gson().fromJson(source.readString(), DealFillOriginData::class.java)

            override fun newArray(size: Int): Array<DealFillOriginData?> = arrayOfNulls(size)
        }

        @JvmStatic
        fun toDealFillOriginData(event: RepeatOrderEvent): DealFillOriginData = DealFillOriginData(event.direction).apply {
            price = event.price
            qty = event.qty
            dealType = event.dealType
        }
    }
}
