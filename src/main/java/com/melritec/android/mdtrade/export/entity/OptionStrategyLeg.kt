package com.melritec.android.mdtrade.export.entity

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson

/** An option strategy (its code and name) and the legs it is made of; handed to the order form as a Parcelable (its JSON form). */
class OptionStrategyLeg(
    var strategy: String? = null,
    @get:JvmName("combineCode") var combine_code: String? = null,
    var legs: List<LegOrder>? = null,
    /** Whether the strategy takes in money (a net credit) rather than paying. */
    @get:JvmName("isIncomeable") var incomeable: Boolean = false
) : Parcelable {
    fun getCombine_code(): String? = combine_code

    fun getIncomeable(): Boolean = incomeable

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(Gson().toJson(this))
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<OptionStrategyLeg> {
            override fun createFromParcel(source: Parcel): OptionStrategyLeg = Gson().fromJson(source.readString(), OptionStrategyLeg::class.java)

            override fun newArray(size: Int): Array<OptionStrategyLeg?> = arrayOfNulls(size)
        }

        @JvmStatic
        fun fromMultiLeg(multiLeg: Order.MultiLeg): OptionStrategyLeg = OptionStrategyLeg(multiLeg.strategy, multiLeg.name, multiLeg.legs)
    }
}
