package com.melritec.homewidget.ui.market

import com.melritec.common.global.entity.StockIndex

/** The indexes of one market, as the home widget shows them together. */
class MarketGroup(val indexes: List<StockIndex>, val market: String)
