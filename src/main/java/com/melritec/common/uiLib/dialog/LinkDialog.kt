package com.melritec.common.uiLib.dialog

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import global.longbridge.android.R

/** Asks for a link: its address and its text; Confirm hands both on when the address is set. */
class LinkDialog : BaseDialog() {
    private var onConfirm: ((url: String, title: String) -> Unit)? = null
    private lateinit var urlInput: EditText
    private lateinit var titleInput: EditText

    fun setOnConfirmListener(listener: (url: String, title: String) -> Unit) {
        onConfirm = listener
    }

    override fun createContentView(inflater: LayoutInflater, parent: ViewGroup): View {
        val context = inflater.context
        urlInput = EditText(context).apply { setHint(R.string.common_link_dialog_url_hint) }
        titleInput = EditText(context).apply { setHint(R.string.common_link_dialog_text_hint) }
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(urlInput)
            addView(titleInput)
        }
    }

    override fun preInit() {
        setTitle(R.string.common_link_dialog_title)
        setDismissLeftBtn(R.string.comm_cancel)
        setRightBtn(R.string.comm_confirm) {
            val url = urlInput.text.toString().trim()
            if (url.isNotEmpty()) {
                onConfirm?.invoke(url, titleInput.text.toString().trim().ifEmpty { url })
                dismissAllowingStateLoss()
            }
        }
    }
}
