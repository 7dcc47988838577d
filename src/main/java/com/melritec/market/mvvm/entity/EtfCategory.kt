package com.melritec.market.mvvm.entity

/**
 * A category of the hot HK ETFs with its ETFs.
 */
class EtfCategory {
    var category_name: String? = null
    var items: List<EtfStock>? = null
}
