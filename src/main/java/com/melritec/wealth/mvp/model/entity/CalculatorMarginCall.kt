package com.melritec.wealth.mvp.model.entity

/**
 * The margin call values the simulation gives for the selected position changes.
 */
class CalculatorMarginCall {
    var margin_call_required: String? = null
    var margin_call_released: String? = null
    var margin_call_remaining: String? = null
}
