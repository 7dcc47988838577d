package com.melritec.mdtrade.widget.normal

import com.melritec.common.global.entity.OrderRejectGuideContent
import com.melritec.common.router.Router
import com.melritec.common.uiLib.dialog.CommonDialog

/** Explains why an order was rejected, with a button to the page that resolves it. */
class OrderRejectGuideDialog : CommonDialog() {
    private var guide: OrderRejectGuideContent? = null

    override fun preInit() {
        super.preInit()
        val content = guide ?: return
        setLeftBtn(content.secondary_button ?: "") { dismiss() }
        setRightBtn(content.primary_button ?: "") {
            dismiss()
            Router.openUrl(content.url)
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(content: OrderRejectGuideContent): OrderRejectGuideDialog =
            createDialog(content.title, content.content, true, OrderRejectGuideDialog::class.java).also { it.guide = content }
    }
}
