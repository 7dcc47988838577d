/*
 * Shows a dialog with a single text field for entering a name, prefilled from the "content"
 * argument when one was given. Input passes through a 20-character limit and a filter that strips
 * whitespace inserted at the start. The right button is enabled only while the trimmed text is
 * non-empty and differs from the prefill. Confirming passes the trimmed text to the listener
 * registered through setOnConfirmListener, then dismisses. newInstance puts the title, prefill and
 * tip flag into a Bundle, and the lazy properties read them back.
 */
package com.melritec.market.mvp.ui.dialog

import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.melritec.common.kotlin.extends_.dpToPxF
import com.melritec.common.kotlin.extends_.findView
import com.melritec.common.uiLib.dialog.BaseDialog
import com.melritec.common.utils.DrawableUtils
import com.melritec.common.utils.PhoneFormatUtils2
import com.melritec.market.R

open class StockGroupCreatorDialog : BaseDialog() {

    /**
     * Null when newInstance got no content; updateConfirmState compares input against it, so
     * submitting the unchanged prefill is blocked.
     */
    private val content: String? by lazy { arguments?.getString("content") }

    /**
     * Receives the trimmed text; if never set, confirming only dismisses.
     */
    private var onConfirm: ((String) -> Unit)? = null

    private val isStockList: Boolean by lazy { arguments?.getBoolean("isStockList") ?: false }

    private val editText: EditText by lazy {
        contentContainer.findView<EditText>(R.id.edit_text)
    }
    private val tipView: TextView by lazy {
        contentContainer.findView<TextView>(R.id.tv_tip)
    }

    override fun getContentLayoutResId() = R.layout.view_stock_group_creator


    // Drops whitespace typed at the very start of the text
    private val leadingSpaceFilter: InputFilter = InputFilter { source, start, end, dest, dstart, dend ->
        if (dstart == 0) {
            // Only insertions at offset 0 are trimmed: pasting "  ab" into an empty field yields
            // "ab", and pasting only spaces yields an empty sequence. Returning null accepts the
            // source unchanged.
            var sstart = start
            while (sstart < end && source[sstart].isWhitespace())
                sstart++
            if (sstart > start)
                return@InputFilter source.subSequence(sstart, end)
        }
        null
    }

    override fun initContainerView(view: View?) {
        // Only the top-left and top-right corners are rounded, by 18dp each.
        rootView?.background = DrawableUtils.getCornerDrawable(R.color.front_bg_color,
                floatArrayOf(dpToPxF(18), dpToPxF(18), 0f, 0f))
        rbLeft?.setBorderColorResId(R.color.line_color)
        content?.let {
            editText.setText(it)
        }
        tipView.visibility = if (isStockList) View.VISIBLE else View.GONE
        editText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                updateConfirmState()
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }
        })
        // Assigning filters replaces any filters the EditText already had.
        editText.filters = arrayOf<InputFilter>(PhoneFormatUtils2.MaxLengthFilter(20), leadingSpaceFilter)
        // Needed because setText above ran before the watcher was attached, so the button state
        // was never computed for the prefill.
        updateConfirmState()
    }

    protected open fun updateConfirmState() {
        val text = editText.text.toString().trim()
        // Example: with content "Tech", typing " Tech " trims to "Tech" and disables the button,
        // while "Tech2" enables it.
        rightBtn.isEnabled = !TextUtils.isEmpty(text) && text != content
    }

    override fun onStart() {
        super.onStart()
        editText.postDelayed({ focusEditTextAtEnd(editText) }, 100)//延时将EditText光标定位最后
    }

    private fun focusEditTextAtEnd(editText: EditText) {
        PhoneFormatUtils2.showSoftInput(editText)
        // Selection is moved only when there is text to place the cursor after.
        if (editText.text?.isNotEmpty() == true) {
            editText.setSelection(editText.text.length)
        }
    }


    override fun preInit() {
        setTitle(arguments?.getString("title"))
        setLeftBtn(com.melritec.common.R.string.comm_cancel) {
            dismiss()
        }
        setRightBtn(com.melritec.common.R.string.comm_confirm) {
            // Emptiness is checked again here, so an empty name never reaches onConfirm.
            val text = editText.text.toString().trim()
            if (TextUtils.isEmpty(text)) {
                return@setRightBtn
            }
            onConfirm?.invoke(text)
            dismiss()
        }
        // Tapping outside or pressing back dismisses without calling onConfirm.
        dialog?.setCanceledOnTouchOutside(true)
        dialog?.setCancelable(true)
    }

    fun setOnConfirmListener(callback: (String) -> Unit) {
        this.onConfirm = callback
    }

    companion object {
        @JvmStatic
        @JvmOverloads
        fun newInstance(title: String?, content: String? = null, isStockList: Boolean = false): StockGroupCreatorDialog {
            // Keys must match those read by the lazy properties; a null title or content is not
            // stored, so its read returns null.
            return StockGroupCreatorDialog().apply {
                arguments = Bundle().apply {
                    title?.let { putString("title", it) }
                    content?.let { putString("content", it) }
                    putBoolean("isStockList", isStockList)
                }
            }
        }
    }
}
