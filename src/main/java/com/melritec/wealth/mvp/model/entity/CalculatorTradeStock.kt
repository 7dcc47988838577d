package com.melritec.wealth.mvp.model.entity

/**
 * One position change sent to the margin simulation: the counter, the quantity (negative: sold),
 * stock type (1 stock, 2 option, 3 virtual) and side (0 long, 1 short). checked and lotSize are
 * the calculator's own state.
 */
data class CalculatorTradeStock(
    val code: String,
    var quantity: String,
    val stockType: String,
    val positionSide: String,
    @Transient var checked: Boolean = false,
    @Transient var lotSize: String? = null
)
