package com.melritec.android.mdmarket.export.entity

/** One leg handed to the order form from the option chain: the contract, its strike, side and expiry; [fieldResolver] reads its live field values (counter id, field type) -> text. */
class OptionStrikeTradeData(
    val counterId: String,
    val strikePrice: String?,
    val isCall: Boolean,
    val expireDate: String,
    val fieldResolver: (String, Int) -> String?,
)
