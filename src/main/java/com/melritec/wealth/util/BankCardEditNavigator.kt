package com.melritec.wealth.util

import com.melritec.common.global.constant.CommonConst
import com.melritec.common.router.AppRoutes

/**
 * Opens the web page that edits a bank card.
 */
object BankCardEditNavigator {
    const val EDIT_CARD_PATH = "/bank_card/edit"

    fun openCardEdit(cardId: String?, bankCardIdentity: String?, source: String?) {
        val url = CommonConst.LinkUrlBuilder.build(EDIT_CARD_PATH) + "?id=" + (cardId ?: "") +
            "&bank_card_identity=" + (bankCardIdentity ?: "") + "&source=" + (source ?: "")
        AppRoutes.instance.openWebViewWithUrl(url).navigate()
    }
}
