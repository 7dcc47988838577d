package com.melritec.common.global.entity

import java.io.Serializable

/** The guide shown for an order rejected with a given code (from the tenant config). */
data class OrderRejectGuideContent(
    var title: String? = null,
    var content: String? = null,
    var primary_button: String? = null,
    var secondary_button: String? = null,
    var url: String? = null
) : Serializable
