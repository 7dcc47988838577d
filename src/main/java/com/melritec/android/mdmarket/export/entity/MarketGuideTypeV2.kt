package com.melritec.android.mdmarket.export.entity

import com.alibaba.fastjson.JSONObject

/**
 * The server's guide for a counter's page (MarketApi2.getMarketGuide): an open-account guide is
 * set for a user who has no account yet, and then the landscape order book gives way to it.
 */
data class MarketGuideTypeV2(
    var openAccountGuideConfig: JSONObject? = null
)
