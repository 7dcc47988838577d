package com.melritec.android.mdtrade.export.entity

/** The attached orders of an order being changed: their ids and their new values. */
class ModifyAttachedParams(
    var first_attach_order_id: String? = null,
    var second_attach_order_id: String? = null,
    var attached: AttachedParams? = null
)
