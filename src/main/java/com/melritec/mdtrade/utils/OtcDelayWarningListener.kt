/*
 * Handles the OTC delayed-quote warning. Confirming sets auto-refresh to the opposite of the
 * checkbox and proceeds the chain. The confirm, checkbox-ticked and cancel actions are each logged
 * as a tracking event.
 */
package com.melritec.mdtrade.utils

import com.melritec.android.libui.widget.BaseSettingWarningView
import com.melritec.android.mdtrade.export.util.DialogChain
import com.melritec.android.mdtrade.export.util.DialogChainHandler
import com.melritec.common.router.service.AccountService
import com.melritec.common.utils.track.TrackUtils

class OtcDelayWarningListener(
    private val service: AccountService,
    private val chain: DialogChainHandler,
    private val request: DialogChain.DialogRequest
) : BaseSettingWarningView.Listener {

    override fun onConfirm(isChecked: Boolean) {
        // A ticked box passes false, turning auto-refresh off, and an unticked box passes true.
        service.setAutoRefresh(!isChecked)
        chain.proceed(request, chain)
        TrackUtils.trackEvent("下单提示弹窗", "OTC延迟行情", "打开", "")
    }

    override fun onCheckChanged(isChecked: Boolean) {
        // Only ticking is tracked; unticking sends no event.
        if (isChecked) {
            TrackUtils.trackEvent("下单提示弹窗", "OTC延迟行情", "永久关闭", "")
        }
    }

    override fun onCancel() {
        // 点击关闭
        TrackUtils.trackEvent("下单提示弹窗", "OTC延迟行情", "关闭", "")
    }
}
