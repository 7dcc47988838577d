package com.melritec.android.mdtrade.export.entity

/** The take-profit / stop-loss orders attached to an order, sent with it as request fields. */
class AttachedParams(
    var attached_type: Int = 0,
    var profit_taker_trigger_price: String? = null,
    var stop_loss_trigger_price: String? = null,
    var profit_taker_submit_price: String? = null,
    var stop_loss_submit_price: String? = null,
    var attached_time_in_force: String? = null,
    var attached_expire_time: String? = null,
    var activate_order_type: String? = null,
    var activate_rth: String? = null
)
