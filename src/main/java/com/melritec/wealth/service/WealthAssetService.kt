package com.melritec.wealth.service

import com.melritec.wealth.service.wealthdata.WealthDataManager

/**
 * The asset data service that pages ask (through DataCenter) to reload the portfolio after
 * something changed it, such as a currency conversion.
 */
class WealthAssetService {
    fun refresh() {
        WealthDataManager.getInstance().scheduleRefresh()
    }
}
