package com.melritec.wealth.util

import com.melritec.common.global.constant.CommonConst
import com.melritec.common.router.AppRoutes
import com.melritec.wealth.mvp.model.entity.BankCard

/**
 * Opens the web page that adds a bank card (or edits the given one); source names the screen it
 * came from.
 */
class BankCardActions private constructor() {
    companion object {
        const val ADD_CARD_PATH = "/bank_card/add"

        @JvmField
        val instance = BankCardActions()
    }

    fun openAddBankCard(card: BankCard?, source: String?, currency: String?) {
        var url = CommonConst.LinkUrlBuilder.build(ADD_CARD_PATH) + "?source=" + (source ?: "")
        if (card != null) {
            url += "&id=" + card.id
        }
        if (!currency.isNullOrEmpty()) {
            url += "&currency=$currency"
        }
        AppRoutes.instance.openWebViewWithUrl(url).navigate()
    }
}
