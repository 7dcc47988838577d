/*
 * On confirm, calls setShowBalance with the negated checkbox value and then proceeds the chain
 * with the same request. Cancel does nothing.
 */
package com.melritec.mdtrade.utils

import com.melritec.android.libui.widget.BaseSettingWarningView
import com.melritec.android.mdtrade.export.util.DialogChain
import com.melritec.android.mdtrade.export.util.DialogChainHandler
import com.melritec.common.router.service.AccountService

class TradeWarningSettingListener(
    private val service: AccountService,
    private val chain: DialogChainHandler,
    private val request: DialogChain.DialogRequest
) : BaseSettingWarningView.Listener {

    override fun onConfirm(isChecked: Boolean) {
        // A ticked box passes false and an unticked box passes true.
        service.setShowBalance(!isChecked)
        chain.proceed(request, chain)
    }

    override fun onCancel() {

    }

}
