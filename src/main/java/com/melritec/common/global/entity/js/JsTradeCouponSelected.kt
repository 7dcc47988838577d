package com.melritec.common.global.entity.js

import java.io.Serializable

/** The coupon that the order-preview web page picked. */
data class JsTradeCouponSelected(val coupon_id: String? = null, val coupon_name: String? = null) : Serializable
