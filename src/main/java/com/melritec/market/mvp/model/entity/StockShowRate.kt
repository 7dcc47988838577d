package com.melritec.market.mvp.model.entity

/** What a stock row's change column shows; a row's rate type is one of these ordinals. */
enum class StockShowRate {
    /** The change rate against the previous close. */
    CHANGERATE,

    /** The change amount: last price less the previous close. */
    CHANGEVALUE
}
