package com.melritec.mdtrade.dialogs

import android.app.Dialog
import android.os.Bundle
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity

/**
 * The listed ETF derivatives experience check: the user ticks the experience he has, or the one
 * "none" option (a radio option, which clears the others), and confirms.
 */
class EtfTradeConfirmDialog : DialogFragment() {

    class ConfirmOption(
        val text: String,
        var isEnableOption: Boolean = false,
        val isRadioOption: Boolean = false,
        val optionId: String
    )

    /** A chosen option: its key is sent with the questionnaire; the "none" option is a rejection. */
    class Item(val option: ConfirmOption) {
        val experienceKey: String get() = option.optionId

        fun isRejected(): Boolean = option.isRadioOption
    }

    interface Listener {
        fun onConfirm(dialog: EtfTradeConfirmDialog, selectedItems: MutableList<Item>)
    }

    private var title: String? = null
    private var content: String? = null
    private var options: List<ConfirmOption> = emptyList()
    private var listener: Listener? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()
        val body = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(48, 24, 48, 0)
        }
        content?.let { body.addView(TextView(context).apply { text = it }) }
        val boxes = options.map { option ->
            CheckBox(context).apply {
                text = option.text
                isChecked = option.isEnableOption
                body.addView(this)
            }
        }
        boxes.forEachIndexed { i, box ->
            box.setOnCheckedChangeListener { _, checked ->
                options[i].isEnableOption = checked
                if (!checked) return@setOnCheckedChangeListener
                // The radio option excludes the others, and any other option excludes it.
                boxes.forEachIndexed { j, other ->
                    if (j != i && (options[i].isRadioOption || options[j].isRadioOption)) other.isChecked = false
                }
            }
        }
        return AlertDialog.Builder(context)
            .setTitle(title)
            .setView(body)
            .setNegativeButton(android.R.string.cancel, null)
            .setPositiveButton(android.R.string.ok, null)
            .create().apply {
                setOnShowListener {
                    getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
                        val selected = options.filter { it.isEnableOption }.map { Item(it) }.toMutableList()
                        if (selected.isNotEmpty()) listener?.onConfirm(this@EtfTradeConfirmDialog, selected)
                    }
                }
            }
    }

    companion object {
        @JvmStatic
        fun show(activity: FragmentActivity, title: String?, content: String?, options: List<ConfirmOption>, listener: Listener?) {
            val dialog = EtfTradeConfirmDialog()
            dialog.title = title
            dialog.content = content
            dialog.options = options
            dialog.listener = listener
            dialog.show(activity.supportFragmentManager, EtfTradeConfirmDialog::class.java.simpleName)
        }
    }
}
