package com.melritec.wealth.mvp.model.entity

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson

/**
 * A withdrawal bank card. bind_status: 0 in review, 1 bound, 2 review failed. status: its withdrawal
 * authorisation, 0 not authorised, 1 in review, 2 authorised. witness_state: 0 no witness needed,
 * 2 waiting for witness, 3 witnessed. It travels between screens as a parcel of
 * its JSON.
 */
class BankCard : Parcelable {
    var id: String? = null
    var account: String? = null
    var account_type: String? = null
    var bank_card_identity: String? = null
    var bank_code: String? = null
    var bank_id: String? = null
    var bank_name: String? = null
    var name_en: String? = null
    var bind_tip: String? = null
    var bind_fail_reason: String? = null
    var country: String? = null
    var country_display: String? = null
    var region: String? = null
    var remark: String? = null
    var swift_code: String? = null
    var fps_id: String? = null
    var support_fps: Boolean = false
    var icon: String? = null
    var logo: String? = null
    var left_background: String? = null
    var right_background: String? = null
    var bind_status: Int = 1
    var status: Int = 0
    var witness_state: Int = 0
    var auth_info: List<BankAuthInfo>? = null

    fun getBankName(): String? = bank_name

    fun isInReview(): Boolean = bind_status == 0

    fun isReviewFail(): Boolean = bind_status == 2

    fun isSupportWitness(): Boolean = witness_state != 0

    fun isSupportFps(): Boolean = support_fps

    fun isNeedAccountType(): Boolean = !account_type.isNullOrEmpty()

    fun isNeedSwift(): Boolean = !swift_code.isNullOrEmpty()

    private fun authOf(type: String): List<BankAuthInfo> = auth_info?.filter { it.type == type } ?: emptyList()

    /** 1 when some authorisation of that type is granted, 0 when there are some and none is, -1 when there is none. */
    private fun statusOf(type: String): Int {
        val infos = authOf(type)
        return if (infos.isEmpty()) -1 else if (infos.any { it.status == 1 }) 1 else infos[0].status
    }

    fun eddaEnable(): Boolean = authOf("edda").isNotEmpty()

    fun eddaStatus(): Int = statusOf("edda")

    fun bankSecEnable(): Boolean = authOf("bank_sec").isNotEmpty()

    fun bankSecStatus(): Int = statusOf("bank_sec")

    fun sgDdaStatus(): Int = statusOf("sg_dda")

    /** The EDDA authorisations with that status; -999 gives all of them. */
    fun filterEddaAuthInfo(status: Int): List<BankAuthInfo> = authOf("edda").filter { status == -999 || it.status == status }

    /** The types of the granted authorisations, as tags for the list row. */
    fun getBankAuthedStatusTag(): List<String> = auth_info?.filter { it.status == 1 }?.mapNotNull { it.type?.uppercase() }?.distinct() ?: emptyList()

    fun getBankDetailAuthStatusTag(): List<String> = getBankAuthedStatusTag()

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(Gson().toJson(this))
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BankCard> = object : Parcelable.Creator<BankCard> {
            override fun createFromParcel(source: Parcel): BankCard = Gson().fromJson(source.readString(), BankCard::class.java)

            override fun newArray(size: Int): Array<BankCard?> = arrayOfNulls(size)
        }
    }
}
