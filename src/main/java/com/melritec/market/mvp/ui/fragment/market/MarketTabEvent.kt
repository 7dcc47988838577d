package com.melritec.market.mvp.ui.fragment.market

/**
 * Posted by the Discover page's screener module after each page of rows: [state] 1 while more
 * pages may follow, 2 once a page came back short (no more to load).
 */
class MarketTabEvent(val state: Int)
