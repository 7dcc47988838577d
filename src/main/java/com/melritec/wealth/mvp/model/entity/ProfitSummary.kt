package com.melritec.wealth.mvp.model.entity

/**
 * The asset distribution (GET /v2/portfolio/asset/distribution): one slice per asset class.
 */
class ProfitSummary {
    var currency: String? = null
    var items: MutableList<ProfitPieItem>? = null
}
