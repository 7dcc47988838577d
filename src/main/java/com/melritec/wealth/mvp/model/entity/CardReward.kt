package com.melritec.wealth.mvp.model.entity

/**
 * A stock reward card: status 2 while it is being exchanged.
 */
class CardReward {
    var id: String? = null
    var status: Int = 0
}
