package com.melritec.wealth.util

import com.melritec.wealth.mvp.model.entity.BankCard

/**
 * Whether the account's cards take part in witnessing.
 */
class BankCardSupportChecker private constructor() {
    companion object {
        @JvmField
        val instance = BankCardSupportChecker()
    }

    /** null without cards; otherwise whether some card supports witnessing. */
    fun checkSupportWitness(cards: List<BankCard>?): Boolean? =
        if (cards.isNullOrEmpty()) null else cards.any { it.isSupportWitness() }
}
