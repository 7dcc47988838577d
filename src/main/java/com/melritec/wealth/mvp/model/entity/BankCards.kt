package com.melritec.wealth.mvp.model.entity

import com.google.gson.annotations.SerializedName

/**
 * The withdrawal cards of the account (GET /v3/portfolio/withdraw/cards).
 */
class BankCards {
    var list: List<BankCard>? = null
    @SerializedName("show_add_card_button")
    var isShow_add_card_button: Boolean = false
}
