/*
 * Listener for the quick order change confirmation warning. Confirm first blocks non-positive
 * prices, then stores the checkbox choice on the account service, advances the chain and logs a
 * tracking event. Cancel reports failure to the caller and logs its own event.
 */
package com.melritec.mdtrade.utils

import com.melritec.android.libui.widget.BaseSettingWarningView
import com.melritec.android.mdmarket.export.util.EventTracker
import com.melritec.android.mdtrade.export.util.DialogChain
import com.melritec.android.mdtrade.export.util.DialogChainHandler
import com.melritec.common.kotlin.extends_.toDecimal
import com.melritec.common.router.service.AccountService
import com.melritec.common.utils.ToastUtils
import com.melritec.trade.R

class PriceZeroCheckWarningListener(
    private val request: DialogChain.DialogRequest,
    private val service: AccountService,
    private val handler: DialogChainHandler,
) : BaseSettingWarningView.Listener {
    override fun onConfirm(checked: Boolean) {
        // A price of zero or below cannot be submitted
        if(request.price.toDecimal() <= "0".toDecimal()){
            ToastUtils.showToast(R.string.trade_not_support_price_zero)
            // Code -1 tells the caller the order was not sent, and the return keeps the chain from
            // advancing.
            request.resultCallback?.invoke(false, null, "", -1)
            return
        }
        service.setAccountVisible(!checked)
        handler.next(request, handler)
        // The fourth field records the checkbox state as one of two labels, and cancel logs a
        // third.
        EventTracker.track(
            "下单提示弹窗",
            "",
            "快捷改单确认",
            if (checked) "永久关闭" else "打开",
            ""
        )
    }

    override fun onCancel() {
        request.resultCallback?.invoke(false, null, "", -1)
        EventTracker.track(
            "下单提示弹窗",
            "",
            "快捷改单确认",
            "关闭",
            ""
        )
    }

}
