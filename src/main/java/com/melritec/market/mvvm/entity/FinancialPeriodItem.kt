package com.melritec.market.mvvm.entity

import android.os.Parcel
import android.os.Parcelable

/**
 * One report period of the earnings calendar's period sheet (BottomFinancialTimeChooseDialog): its
 * label, its description (shown in the sheet's expanded mode) and whether it is the picked one.
 */
data class FinancialPeriodItem(
    val period: String?,
    val periodDec: String?,
    val showPeriodDec: Boolean = false,
    val isSelected: Boolean = false
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(period)
        dest.writeString(periodDec)
        dest.writeInt(if (showPeriodDec) 1 else 0)
        dest.writeInt(if (isSelected) 1 else 0)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<FinancialPeriodItem> {
            override fun createFromParcel(source: Parcel) = FinancialPeriodItem(
                source.readString(), source.readString(), source.readInt() == 1, source.readInt() == 1)

            override fun newArray(size: Int): Array<FinancialPeriodItem?> = arrayOfNulls(size)
        }
    }
}
