package com.melritec.libcomment.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.melritec.libcomment.R
import com.melritec.libcomment.viewmodel.KeyBoardViewModel

/**
 * The rich editor's format keyboard (a bottom sheet): one key per format; a tap hands the key to
 * the key listener (the editor applies it), keys active at the caret are shown selected, and the
 * format key hands "format" to the action listener (the editor closes the sheet).
 */
class RichEditKeyBoard(private val host: FragmentActivity) : BottomSheetDialogFragment() {
    private var actionListener: ((Int, String) -> Unit)? = null
    private var dismissListener: (() -> Unit)? = null
    private var keyClickListener: ((String) -> Unit)? = null

    fun setActionListener(listener: (Int, String) -> Unit) {
        actionListener = listener
    }

    fun setOnDismissListener(listener: () -> Unit) {
        dismissListener = listener
    }

    fun setOnKeyClickListener(listener: (String) -> Unit) {
        keyClickListener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val active = ViewModelProvider(host).get(KeyBoardViewModel::class.java).activeKeys
        val row = LinearLayout(inflater.context)
        KEYS.forEach { (key, label) ->
            val view = TextView(inflater.context).apply {
                setText(label)
                setOnClickListener {
                    if (key == "format") actionListener?.invoke(0, key) else keyClickListener?.invoke(key)
                }
            }
            active.observe(this) { view.isSelected = it.contains(key) }
            row.addView(view, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
        }
        return row
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dismissListener?.invoke()
    }

    private companion object {
        val KEYS = listOf(
            "format" to R.string.comment_edit_tool_format,
            "bold" to R.string.comment_edit_key_bold,
            "italic" to R.string.comment_edit_key_italic,
            "header" to R.string.comment_edit_key_header,
            "list" to R.string.comment_edit_key_list,
            "blockquote" to R.string.comment_edit_key_quote
        )
    }
}
