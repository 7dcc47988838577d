/*
 * Shows a confirmation dialog with an optional message, a cancel button and a right button whose
 * label comes from the "rightBtnText" argument. Pressing the right button runs the listener
 * registered through setOnConfirmListener, then dismisses. newInstance stores the title, message
 * and label in a Bundle, and the lazy properties read them back.
 */
package com.melritec.market.mvp.ui.dialog

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.melritec.common.kotlin.extends_.findView
import com.melritec.common.uiLib.dialog.BaseDialog
import com.melritec.market.R

class StockGroupCreatorHintDialog : BaseDialog() {

    private val content: String? by lazy { arguments?.getString("content") }

    /**
     * Falls back to the supplied default when newInstance received no button text.
     */
    private val rightBtnText: String? by lazy { arguments?.getString("rightBtnText", "") }

    private var onConfirm: (() -> Unit)? = null

    override fun getContentLayoutResId() = R.layout.view_stock_group_creator_hint

    override fun initContainerView(view: View?) {
        // Without content, the tip view keeps the text from its layout.
        content?.let {
            contentContainer.findView<TextView>(R.id.tv_tip).text = it
        }
    }

    override fun preInit() {
        setTitle(arguments?.getString("title"))
        setLeftBtn(com.melritec.common.R.string.comm_cancel) {
            dismiss()
        }
        setRightBtn(rightBtnText) {
            onConfirm?.invoke()
            dismiss()
        }
        // Cancelling by tapping outside or pressing back skips onConfirm.
        dialog?.setCanceledOnTouchOutside(true)
        dialog?.setCancelable(true)
    }

    fun setOnConfirmListener(callback: () -> Unit) {
        this.onConfirm = callback
    }

    companion object {
        @JvmStatic
        @JvmOverloads
        fun newInstance(title: String?, content: String? = null, rightBtnTxt: String? = null): StockGroupCreatorHintDialog {
            return StockGroupCreatorHintDialog().apply {
                arguments = Bundle().apply {
                    title?.let { putString("title", it) }
                    content?.let { putString("content", it) }
                    // Stored under "rightBtnText", the key read above, not under the parameter's
                    // name.
                    rightBtnTxt?.let { putString("rightBtnText", it) }
                }
            }
        }
    }
}
