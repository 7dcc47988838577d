package com.melritec.wealth.service

import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.melritec.common.dataCenter.base.DataCenterBase
import com.melritec.common.global.entity.WUTHold
import com.melritec.common.router.service.UTService
import com.melritec.wealth.service.wealthdata.WealthDataManager

/**
 * The fund holdings for other pages (/wealth/utService): a watcher attached with addUtWatcher
 * runs after each portfolio load and quote change until removeUtWatcher detaches it.
 */
@Route(path = "/wealth/utService")
class UTServiceImpl : UTService {

    override fun init(context: Context?) {}

    override fun getUtHolds(): List<WUTHold> = WealthDataManager.getInstance().getWutHolds()

    override fun addUtWatcher(callback: DataCenterBase.DataCallback?) {
        WealthDataManager.getInstance().addQuoteWatcher(callback)
    }

    override fun removeUtWatcher(dataCallback: DataCenterBase.DataCallback?) {
        WealthDataManager.getInstance().removeQuoteWatcher(dataCallback)
    }
}
