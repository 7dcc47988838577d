/*
 * Generic setting warning listener keyed by the request's settingKey. Confirm saves the inverted
 * checkbox as the warning-enabled flag in TradeConfig. Both confirm and cancel advance the chain,
 * so cancelling never blocks the request.
 */
package com.melritec.mdtrade.utils

import com.melritec.android.libui.widget.BaseSettingWarningView
import com.melritec.android.mdtrade.export.util.DialogChain
import com.melritec.android.mdtrade.export.util.DialogChainHandler
import config.TradeConfig

class SettingWarningListener(
    private val request: DialogChain.DialogRequest,
    private val handler: DialogChainHandler
) : BaseSettingWarningView.Listener {
    override fun onCheckChanged(checked: Boolean) {}

    override fun onConfirm(checked: Boolean) {
        TradeConfig.setWarningEnabled(request.settingKey, !checked)
        handler.next(request, handler)
    }

    override fun onCancel() {
        handler.next(request, handler)
    }
}
