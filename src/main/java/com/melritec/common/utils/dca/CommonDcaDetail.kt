package com.melritec.common.utils.dca

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson
import java.io.Serializable

/**
 * A regular-investment (DCA) plan as the create, modify and result screens hand it on: the counter, the
 * schedule and the amount. A plan with a modifyPlanId is being modified. It is parcelled as its JSON.
 */
class CommonDcaDetail : Serializable, Parcelable {
    var counterId: String? = null
    var stockName: String? = null
    var price: String? = null
    var nominalPrice: String? = null
    var marketTimeZone: String? = null
    var modifyPlanId: String? = null
    var frequency: String? = null
    var dayOfWeek: String? = null
    var dayOfMonth: String? = null
    var investAmount: String? = null
    var currency: String? = null
    var accountCode: String? = null
    var periodText: String? = null
    var firstTradeDate: String? = null
    var financeAllowed = false

    val isModify: Boolean get() = !modifyPlanId.isNullOrEmpty()

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(Gson().toJson(this))

    companion object {
        @JvmStatic
        fun create(counterId: String?, stockName: String?): CommonDcaDetail =
            CommonDcaDetail().also { it.counterId = counterId; it.stockName = stockName }

        @JvmField
        val CREATOR = object : Parcelable.Creator<CommonDcaDetail> {
            override fun createFromParcel(source: Parcel): CommonDcaDetail =
                Gson().fromJson(source.readString(), CommonDcaDetail::class.java)

            override fun newArray(size: Int): Array<CommonDcaDetail?> = arrayOfNulls(size)
        }
    }
}
