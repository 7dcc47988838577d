package com.melritec.common.global.entity

/**
 * What a member's profile shows of their badges and trading facts; each field is 1 (shown) or 2
 * (hidden).
 */
data class ProfileBadgesSetting(
    val show_content: Int? = null,
    val show_order: Int? = null,
    val show_stock: Int? = null,
    val show_stock_rate: Int? = null,
    val show_assets_rate: Int? = null,
    val show_invest_rate: Int? = null,
    val dynamic_wear_stock: Int? = null,
    val dynamic_wear_stock_rate: Int? = null,
    val show_stock_amount: Int? = null
)
